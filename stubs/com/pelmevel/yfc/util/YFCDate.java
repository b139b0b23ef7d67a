// Stand-in for the host platform's YFCDate: a java.util.Date that formats itself.
package com.pelmevel.yfc.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class YFCDate extends Date {
	private static final long serialVersionUID = 1L;

	protected YFCDate(long millis) {
		super(millis);
	}

	public abstract String getString();

	public String getString(String pattern) {
		return new SimpleDateFormat(pattern).format(this);
	}
}
