// Stand-in for the host platform's DOM element wrapper over org.w3c.dom.
package com.pelmevel.yfc.dom;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCDate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class YFCElement extends YFCNode {
	private final Element element;

	YFCElement(Element element) {
		super(element);
		this.element = element;
	}

	/**
	 * Null when the attribute is absent.
	 */
	public String getAttribute(String name) {
		return element.hasAttribute(name) ? element.getAttribute(name) : null;
	}

	public String getAttribute(String name, String defaultValue) {
		return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
	}

	public boolean hasAttribute(String name) {
		return element.hasAttribute(name);
	}

	/**
	 * Dates are written by their getString(), numbers by String.valueOf; a null value leaves the
	 * attribute unset.
	 */
	public void setAttribute(String name, Object value) {
		if (value instanceof YFCDate) {
			element.setAttribute(name, ((YFCDate) value).getString());
		} else if (value != null) {
			element.setAttribute(name, String.valueOf(value));
		}
	}

	public void setDoubleAttribute(String name, double value) {
		setAttribute(name, value);
	}

	public double getDoubleAttribute(String name) {
		return hasAttribute(name) ? Double.parseDouble(element.getAttribute(name)) : 0.0;
	}

	public YTimestamp getYTimestampAttribute(String name) {
		return hasAttribute(name) ? YTimestamp.newTimestamp(element.getAttribute(name)) : null;
	}

	public YFCDate getDateTimeAttribute(String name) {
		return getYTimestampAttribute(name);
	}

	public void removeAttribute(String name) {
		element.removeAttribute(name);
	}

	public Map<String, String> getAttributes() {
		Map<String, String> ret = new LinkedHashMap<>();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			ret.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		return ret;
	}

	public void setAttributes(Map<String, String> attributes) {
		attributes.forEach(this::setAttribute);
	}

	public YFCElement createChild(String name) {
		return (YFCElement) appendChild(new YFCElement(element.getOwnerDocument().createElement(name)));
	}

	public YFCNode appendChild(YFCNode child) {
		element.appendChild(child.node);
		return child;
	}

	/**
	 * Imports an element of another document as a child of this one.
	 */
	public YFCElement importNode(YFCElement other) {
		return (YFCElement) appendChild(new YFCElement((Element) element.getOwnerDocument().importNode(other.element, true)));
	}

	public YFCElement getChildElement(String name) {
		for (YFCElement child : getChildren(name)) {
			return child;
		}
		return null;
	}

	public YFCNodeList<YFCElement> getChildren() {
		return getChildren(null);
	}

	/**
	 * Child elements with the given name, all of them for a null name; never null.
	 */
	public YFCNodeList<YFCElement> getChildren(String name) {
		List<YFCElement> ret = new ArrayList<>();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element && (name == null || name.equals(child.getNodeName()))) {
				ret.add(new YFCElement((Element) child));
			}
		}
		return new YFCNodeList<>(ret);
	}

	@Override
	public String toString() {
		return YFCDocument.serialize(element);
	}
}
