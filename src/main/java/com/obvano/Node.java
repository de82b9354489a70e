package com.obvano;

/**
 * A node ordered by its cost f, as NodeFComparator compares it.
 */
class Node {
	private int f;

	public int getF() {
		return f;
	}
}
