// Stand-in for the host platform's YTime: a time of day.
package com.pelmevel.yfc.date;

import java.time.LocalTime;

public class YTime {
	final LocalTime time;

	private YTime(LocalTime time) {
		this.time = time;
	}

	public static YTime getYTime(String hhmmss) {
		return new YTime(LocalTime.parse(hhmmss));
	}
}
