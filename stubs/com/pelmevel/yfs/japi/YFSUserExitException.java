// Stand-in for the host platform's user exit exception.
package com.pelmevel.yfs.japi;

public class YFSUserExitException extends YFSException {
	private static final long serialVersionUID = 1L;

	public YFSUserExitException(String message) {
		super(message);
	}
}
