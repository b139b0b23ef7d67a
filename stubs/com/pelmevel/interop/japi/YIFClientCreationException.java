// Stand-in for the host platform's client creation exception.
package com.pelmevel.interop.japi;

public class YIFClientCreationException extends Exception {
	private static final long serialVersionUID = 1L;
}
