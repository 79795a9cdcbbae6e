/*
 * Checked exception. The map keeps insertion order, so a handler sees the results in the order
 * their keys were put.
 */
package failures;

import app.pending.PendingKey;
import collections.KeyedMap;
import status.Result;

// Reported when at least one recorded result failed; holds every result, failed or not.
public class MismatchResult extends Exception {
	public final KeyedMap<PendingKey<?>, Result> results;

	public MismatchResult(KeyedMap<PendingKey<?>, Result> results) {
		super("not every result succeeded");
		this.results = results;
	}
}
