/*
 * Orders Node objects by ascending getF() value, smallest first.
 */
package com.obvano;

import java.util.Comparator;

class NodeFComparator implements Comparator<Node> {

	@Override
	public int compare(Node lhs, Node rhs) {
		return lhs.getF() - rhs.getF();
	}

}
