/*
 * A SimpleDateFormat with a millisecond ISO-8601 style pattern, whose time zone is set to UTC on
 * construction.
 */
package com.jalvazo.commons.lang;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**
 * UTC时区的日期格式: yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
 */
public class UTCSimpleDateFormat extends SimpleDateFormat {
	private static final long serialVersionUID = 1L;

	public UTCSimpleDateFormat() {
		super("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		// This is needed because the pattern's quoted Z is only a literal character, not a zone.
		setTimeZone(TimeZone.getTimeZone("UTC"));
	}
}
