// Stand-in for the host platform's node list wrapper.
package com.pelmevel.yfc.dom;

import com.pelmevel.yfc.core.YFCIterable;

import java.util.Iterator;
import java.util.List;

public class YFCNodeList<T extends YFCNode> implements YFCIterable<T> {
	private final List<T> nodes;

	YFCNodeList(List<T> nodes) {
		this.nodes = nodes;
	}

	public int getLength() {
		return nodes.size();
	}

	@Override
	public Iterator<T> iterator() {
		return nodes.iterator();
	}
}
