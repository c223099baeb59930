package net.drarinix.app.android.util;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Gives a time zone's current offset from UTC, as text ("UTC+01:00") and in milliseconds.
 */
public class Utc {

	public int getOffsetMillis(TimeZone tz) {
		return tz.getOffset(System.currentTimeMillis());
	}

	public String utc(TimeZone tz) {
		int minutes = getOffsetMillis(tz) / 60000;
		char sign = minutes < 0 ? '-' : '+';
		minutes = Math.abs(minutes);
		return String.format(Locale.US, "UTC%c%02d:%02d", sign, minutes / 60, minutes % 60);
	}
}
