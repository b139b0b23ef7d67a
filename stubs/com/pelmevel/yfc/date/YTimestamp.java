// Stand-in for the host platform's YTimestamp: a date and time, written as yyyy-MM-dd'T'HH:mm:ss.
package com.pelmevel.yfc.date;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoField;
import java.time.temporal.TemporalAccessor;

public class YTimestamp extends YDate {
	private static final long serialVersionUID = 1L;

	public YTimestamp(long millis) {
		super(millis);
	}

	public static YTimestamp newTimestamp() {
		return new YTimestamp(System.currentTimeMillis());
	}

	/**
	 * Reads an ISO date-time, with or without offset, or an ISO date (start of that day).
	 */
	public static YTimestamp newTimestamp(String iso) {
		if (iso.indexOf('T') < 0) {
			return new YTimestamp(LocalDate.parse(iso).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
		}
		TemporalAccessor t = DateTimeFormatter.ISO_DATE_TIME.parse(iso);
		if (t.isSupported(ChronoField.OFFSET_SECONDS)) {
			return new YTimestamp(java.time.OffsetDateTime.from(t).toInstant().toEpochMilli());
		}
		return new YTimestamp(LocalDateTime.from(t).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	public static YTimestamp newTimestamp(YDate date, YTime time) {
		LocalDate day = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		return new YTimestamp(day.atTime(time.time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
	}

	@Override
	public String getString() {
		return getString("yyyy-MM-dd'T'HH:mm:ss");
	}
}
