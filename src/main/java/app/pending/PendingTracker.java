/*
 * Collects one result per key given to the constructor, and calls the listener when the
 * outstanding count reaches zero. If any recorded result failed, onFailure gets a MismatchResult
 * built from all results; otherwise onSuccess gets the collected labels.
 */
package app.pending;

import java.util.Set;

import tasks.ResultCallback;
import status.Result;
import failures.MismatchResult;
import collections.KeyedMap;

public final class PendingTracker {
	private int remaining;
	private boolean hasFailure;

	private KeyedMap<PendingKey<?>, Result> results;
	private KeyedMap<PendingKey<?>, String> labels;

	private ResultCallback<KeyedMap<PendingKey<?>, String>> listener;

	public PendingTracker (Iterable<? extends PendingKey<?>> keys, ResultCallback<KeyedMap<PendingKey<?>, String>> listener) {
		results = new KeyedMap<>();
		labels = new KeyedMap<>();
		for (PendingKey<?> key : keys) results.put(key, null);
		// The count comes from the map's size, so a key passed twice to the constructor is
		// expected only once.
		remaining = results.size();
		this.listener = listener;
	}

	public Set<PendingKey<?>> keys () {
		return results.keySet();
	}

	public void record (PendingKey<?> key, Result result, String label) {
		results.put(key, result);
		labels.put(key, label);
		// The count drops on every call, not once per distinct key, so recording the same key
		// twice also moves the tracker toward completion.
		remaining--;
		if (!result.isSuccess()) hasFailure = true;
		if (remaining == 0) {
			if (hasFailure) {
				// at least one entry failed: report all collected results
				MismatchResult mismatch = new MismatchResult(results);
				listener.onFailure(mismatch);
			} else {
				listener.onSuccess(labels);
			}
		}
	}
}
