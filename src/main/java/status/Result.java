/*
 * Single-method interface, so a lambda such as () -> true implements it.
 */
package status;

// The outcome recorded for one pending key.
public interface Result {
	boolean isSuccess();
}
