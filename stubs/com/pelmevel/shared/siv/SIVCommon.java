// Stand-in for the host platform's SIV helpers.
package com.pelmevel.shared.siv;

public class SIVCommon {
	public static String getString(String value, String defaultValue) {
		return value == null ? defaultValue : value;
	}
}
