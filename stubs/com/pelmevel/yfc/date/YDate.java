// Stand-in for the host platform's YDate: a calendar day, written as yyyy-MM-dd.
package com.pelmevel.yfc.date;

import com.pelmevel.yfc.util.YFCDate;

import java.time.LocalDate;
import java.time.ZoneId;

public class YDate extends YFCDate {
	private static final long serialVersionUID = 1L;

	public YDate(long millis) {
		super(millis);
	}

	public static YDate getHighDate() {
		return new YDate(LocalDate.of(2500, 1, 1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	public YDate getYDate() {
		LocalDate day = toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		return new YDate(day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	@Override
	public String getString() {
		return getString("yyyy-MM-dd");
	}
}
