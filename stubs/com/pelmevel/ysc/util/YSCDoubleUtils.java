// Stand-in for the host platform's tolerant double comparisons (ysc flavour).
package com.pelmevel.ysc.util;

import com.pelmevel.yfc.util.YFCDoubleUtils;

public class YSCDoubleUtils {
	public static boolean lessThanEqualTo(double a, double b) {
		return !YFCDoubleUtils.greaterThan(a, b);
	}
}
