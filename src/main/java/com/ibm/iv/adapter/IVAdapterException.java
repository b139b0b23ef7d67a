/*
 * Exception raised by the IV adapter; every constructor passes the message twice to YFCException,
 * and the cause-only form reuses the cause's message.
 */
package com.ibm.iv.adapter;

import com.pelmevel.yfc.util.YFCException;

public class IVAdapterException extends YFCException {
	private static final long serialVersionUID = 1L;

	public IVAdapterException( String message, Exception cause) {
		super(cause, message, message);
	}

	public IVAdapterException(String message) {
		super(message, message);
	}

	public IVAdapterException(Exception cause) {
		this(cause.getMessage(), cause);
	}
}
