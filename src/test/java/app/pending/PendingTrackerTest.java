/*
 * Checks that a PendingTracker built over two keys calls its listener exactly once, after both
 * keys are recorded. When every Result succeeds it passes the labels map; when one fails it passes
 * a MismatchResult holding every Result. The listener stores whichever argument it gets and counts
 * the calls.
 */
package app.pending;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Test;

import collections.KeyedMap;
import failures.MismatchResult;
import status.Result;
import tasks.ResultCallback;

public class PendingTrackerTest {
    private final PendingKey<String> first = new PendingKey<>("first");
    private final PendingKey<String> second = new PendingKey<>("second");
    private final Result ok = () -> true;
    private final Result failed = () -> false;
    private KeyedMap<PendingKey<?>, String> labels;
    private MismatchResult mismatch;
    private int calls;

    private final ResultCallback<KeyedMap<PendingKey<?>, String>> listener = new ResultCallback<KeyedMap<PendingKey<?>, String>>() {
        @Override public void onSuccess(KeyedMap<PendingKey<?>, String> result) { labels = result; calls++; }
        @Override public void onFailure(MismatchResult failure) { mismatch = failure; calls++; }
    };

    /**
     * JUnit 4 makes a new test instance for each method, so these initialisers run again and calls
     * starts at zero in every test.
     */
    private final PendingTracker tracker = new PendingTracker(Arrays.asList(first, second), listener);

    @Test
    public void allSucceededGivesTheLabelsOnlyAfterTheLastKey() {
        // keys() keeps the order given to the constructor.
        assertEquals(Arrays.asList(first, second), Arrays.asList(tracker.keys().toArray()));
        // Recording second first shows that the callback waits for the last missing key, not for
        // the first key in order.
        tracker.record(second, ok, "b");
        assertEquals(0, calls);
        tracker.record(first, ok, "a");
        assertEquals(1, calls);
        assertEquals("a", labels.get(first));
        assertEquals("b", labels.get(second));
        assertNull(mismatch);
    }

    @Test
    public void oneFailureGivesEveryResult() {
        tracker.record(first, failed, "a");
        tracker.record(second, ok, "b");
        assertEquals(1, calls);
        assertNull(labels);
        // assertSame checks that the map holds the exact Result objects that were recorded.
        assertSame(failed, mismatch.results.get(first));
        assertSame(ok, mismatch.results.get(second));
    }
}
