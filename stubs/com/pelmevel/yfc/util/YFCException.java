// Stand-in for the host platform's runtime exception that carries attributes.
package com.pelmevel.yfc.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class YFCException extends RuntimeException {
	private static final long serialVersionUID = 1L;
	private final Map<String, String> attributes = new LinkedHashMap<>();

	public YFCException(String message) {
		super(message);
	}

	public YFCException(String message, String description) {
		super(message);
		setAttribute("ErrorDescription", description);
	}

	public YFCException(Exception cause) {
		super(cause);
	}

	public YFCException(Exception cause, String message) {
		super(message, cause);
	}

	public YFCException(Exception cause, String message, String description) {
		this(cause, message);
		setAttribute("ErrorDescription", description);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}
}
