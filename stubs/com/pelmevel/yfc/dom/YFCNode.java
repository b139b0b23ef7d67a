// Stand-in for the host platform's DOM node wrapper over org.w3c.dom.
package com.pelmevel.yfc.dom;

import org.w3c.dom.Node;

public class YFCNode {
	final Node node;

	YFCNode(Node node) {
		this.node = node;
	}

	public Node getDOMNode() {
		return node;
	}

	/**
	 * For an element this is its text.
	 */
	public String getNodeValue() {
		return node.getTextContent();
	}

	public void setNodeValue(String value) {
		node.setTextContent(value);
	}
}
