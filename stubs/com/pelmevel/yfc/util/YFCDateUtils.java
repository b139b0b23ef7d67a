// Stand-in for the host platform's date helpers.
package com.pelmevel.yfc.util;

import java.time.ZoneId;

public class YFCDateUtils {

	/**
	 * Changes the given date in place.
	 */
	public static void addMinutes(YFCDate date, int minutes) {
		date.setTime(date.getTime() + minutes * 60000L);
	}

	/**
	 * True when first is on or before second; without considerTime only the days are compared.
	 */
	public static boolean LTE(YFCDate first, YFCDate second, boolean considerTime) {
		if (considerTime) {
			return first.getTime() <= second.getTime();
		}
		ZoneId zone = ZoneId.systemDefault();
		return !first.toInstant().atZone(zone).toLocalDate().isAfter(second.toInstant().atZone(zone).toLocalDate());
	}
}
