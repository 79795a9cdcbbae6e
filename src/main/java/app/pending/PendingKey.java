/*
 * With no equals or hashCode override, two keys with the same name are different map keys.
 */
package app.pending;

// Names one result that a PendingTracker waits for.
public final class PendingKey<T> {
	private final String name;

	public PendingKey(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
