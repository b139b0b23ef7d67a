// Stand-in for the host platform's tolerant double comparisons.
package com.pelmevel.yfc.util;

public class YFCDoubleUtils {
	static final double TOLERANCE = 0.0001;

	public static boolean equal(double a, double b) {
		return Math.abs(a - b) < TOLERANCE;
	}

	public static boolean greaterThan(double a, double b) {
		return a - b >= TOLERANCE;
	}

	public static boolean greaterThanEqualTo(double a, double b) {
		return greaterThan(a, b) || equal(a, b);
	}
}
