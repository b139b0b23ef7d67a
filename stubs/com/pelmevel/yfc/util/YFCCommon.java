// Stand-in for the host platform's common helpers.
package com.pelmevel.yfc.util;

public class YFCCommon {

	/**
	 * Null, or a string that is blank once trimmed.
	 */
	public static boolean isVoid(Object value) {
		return value == null || value.toString().trim().isEmpty();
	}

	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
