/*
 * Validation exception on YFCException that, unlike IVAdapterException, hands the superclass the
 * message only once.
 */
package com.ibm.iv.adapter;

import com.pelmevel.yfc.util.YFCException;

public class IVAdapterValidationException extends YFCException {
	private static final long serialVersionUID = 1L;

	public IVAdapterValidationException(String message) {
		super(message);
	}
	
	public IVAdapterValidationException(String message, Exception cause) {
		super(cause, message);
	}
}
