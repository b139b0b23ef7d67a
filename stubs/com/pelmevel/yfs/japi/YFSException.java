// Stand-in for the host platform's API exception.
package com.pelmevel.yfs.japi;

public class YFSException extends Exception {
	private static final long serialVersionUID = 1L;

	public YFSException(String message) {
		super(message);
	}
}
