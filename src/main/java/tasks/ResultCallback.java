/*
 * onSuccess gets the typed result, and onFailure gets every recorded outcome.
 */
package tasks;

import failures.MismatchResult;

// Told once, when every pending result is in.
public interface ResultCallback<T> {
	void onSuccess(T result);

	void onFailure(MismatchResult failure);
}
