/*
 * Immutable pair of two objects compared by value. Both parts must be non-null for equals and
 * hashCode to work.
 */
package com.priverix.tao.action;

public class Pair {
	public final Object first;
	public final Object second;

	public Pair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof Pair))
			return false;
		Pair other;
		try {
			other = (Pair) obj;
		} catch (ClassCastException ex) {

			return false;
		}
		return first.equals(other.first) && second.equals(other.second);
	}

	public int hashCode() {
		int hash = (first.hashCode() + 527) * 31 + second.hashCode();
		// The returned hash uses only first, which still gives equal pairs equal hashes.
		return first.hashCode();
	}
}
