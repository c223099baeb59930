package net.drarinix.app.android.ui.screen.utils;

import java.util.Date;
import java.util.Locale;

/**
 * Formats some doubles to strings, respecting the locale.
 * 
 */
public final class Formatter {

	/** the locale */
	private final Locale locale;

	/**
	 * Constructor.
	 * 
	 * @param locale
	 *            the locale to use
	 */
	public Formatter(final Locale locale) {

		super();

		this.locale = locale;
	}

	/**
	 * Tests, if a given double represents a real number. Returns true, if the
	 * double is not positive/negative infinity or NaN (not a number)
	 * 
	 * @param dbl
	 *            the double
	 * @return true, if the double represents a real number (not infinity or
	 *         NaN), false otherwise
	 */
	private boolean doubleIsReal(final double dbl) {

		// NaN and both infinities make the formatters below print their dash placeholders.
		return !Double.isInfinite(dbl) && !Double.isNaN(dbl);
	}

	/**
	 * Formats the distance from a double, handles NaN.
	 * 
	 * @param distance
	 *            the distance (in meters)
	 * @return the formated distance, including its unit
	 */
	public String doubleToDistance(final double distance) {

		String result;

		if (doubleIsReal(distance)) {
			// With Locale.US, 12300 m prints as "12.30 km".
			final double dist = (distance / 1000d);
			result = format("%02.2f km", dist);
		} else {
			result = "--,-- km";
		}

		return result;
	}

	/**
	 * Formats an duration from a double, handles NaN.
	 * 
	 * @param duration
	 *            the duration (in s)
	 * @return the formated duration
	 */
	public String doubleToDuration(final double duration) {

		String result;

		if (doubleIsReal(duration)) {
			
			// Fractional seconds are truncated. 3725 s prints "01:02:05"; hours above 99 just
			// print wider.
			final long internalSeconds = (long) duration;
			StringBuffer result1 = new StringBuffer();
			final long hours = internalSeconds / (60 * 60); // floor
			final long hourSecs = hours * 60 * 60;

			if (hours < 10) {
				result1.append("0");
			}
			result1.append(hours);
			result1.append(":");

			final long minuteSecs = internalSeconds - hourSecs;
			final long minutes = minuteSecs / 60; // floor();
			final long minuteRestSecs = minutes * 60;

			if (minutes < 10) {
				result1.append("0");
			}
			result1.append(minutes);
			result1.append(":");

			final long seconds = minuteSecs - minuteRestSecs;

			if (seconds < 10) {
				result1.append("0");
			}
			result1.append(seconds);
			result = result1.toString();
			
		} else {
			result = "--:--:--";
		}

		return result;
	}

	/**
	 * Formats the speed from a double, handles NaN.
	 * 
	 * @param speed
	 *            the speed (in m/s)
	 * @return the formatted speed, including its unit
	 */
	public String doubleToSpeed(final double speed) {

		String result;

		if (doubleIsReal(speed)) {
			// 3.6 converts m/s to km/h, so 2.5 m/s prints "9.00 km/h".
			result = format("%02.2f km/h", 3.6d * speed);
		} else {
			result = "--,-- km/h";
		}

		return result;
	}

	/**
	 * Formats the pace from a double, handles NaN.
	 * 
	 * @param pace
	 *            the pace (in s/m)
	 * @return the formatted pace, including its unit
	 */
	public String doubleToPace(final double pace) {

		String result;

		if (doubleIsReal(pace)) {
			// s/m times 1000/60, which is 50/3, gives min/km, so 0.3 s/m prints "5.00 min/km".
			result = format("%02.2f min/km", pace * 50 / 3);
		} else {
			result = "--,-- min/km";
		}

		return result;
	}

	/**
	 * Formats the date to a string
	 * 
	 * @param date
	 *            the date
	 * @return a formated string
	 */
	public String dateToFullString(final Date date) {

		return format("%1$td.%1$tm.%1$tY %1$tH:%1$tM", date);
	}

	public String format(final String format, final Object... args) {

		// The locale given at construction decides the decimal separator.
		return String.format(this.locale, format, args);
	}

	private static final int HOUR_OR_MINUTE_VALUE = 60;
	
	/**
	 * A null object yields 0. Hours 1, minutes 2, seconds 5 give 3725.
	 */
	public int TimeObjectToSeconds(final TimeObject obj) {
		int hourInSec = 0;
		int minInSec = 0;
		int seconds = 0;
		if (obj != null) {
			hourInSec = obj.hour * HOUR_OR_MINUTE_VALUE * HOUR_OR_MINUTE_VALUE;
			minInSec = obj.min * HOUR_OR_MINUTE_VALUE;
			seconds = hourInSec + minInSec + obj.sec;
		}
		return seconds;
	}
	
	public TimeObject SecondsToTimeObject(final int seconds) {
		// For non-negative input, integer division splits 3725 into 1 h, 2 min, 5 s. Hours are not
		// capped at 23.
		int hour = seconds / (HOUR_OR_MINUTE_VALUE * HOUR_OR_MINUTE_VALUE);
		int min = (seconds - (hour * HOUR_OR_MINUTE_VALUE * HOUR_OR_MINUTE_VALUE)) / HOUR_OR_MINUTE_VALUE;
		int sec = seconds - (hour * HOUR_OR_MINUTE_VALUE * HOUR_OR_MINUTE_VALUE) - (min * HOUR_OR_MINUTE_VALUE);
		return new TimeObject(hour, min, sec);
	}
	
	public static class TimeObject {
		
		private final int hour;
		private final int min;
		private final int sec;
		
		public TimeObject(final int hour, final int min, final int sec) {
			this.hour = hour;
			this.min = min;
			this.sec = sec;
		}
		
		public int getHour() {
			return hour;
		}
		
		public int getMin() {
			return min;
		}
		
		public int getSec() {
			return sec;
		}
	}

	/**
	 * km counts kilometres and m counts hundreds of metres. 12 and 3 give 12300; null gives 0.
	 */
	public int DistanceObjectToMeter(final DistanceObject obj) {
		int km = 0;
		int m = 0;
		int meter = 0;
		if (obj != null) {
			km = obj.km * 1000;
			m  = obj.m * 100;
			meter = km + m;
			
		}
		return meter;
	}
	
	public DistanceObject meterToDistanceObject(final long meter) {
		// Any remainder below 100 metres is dropped, so 12345 gives 12 km and 3.
		long km = meter / 1000;
		long m = (meter -(km * 1000)) / 100;		
		return new DistanceObject((int) km, (int) m);
	}
	

	public static class DistanceObject {
		
		private final int km;
		private final int m;
		
		public DistanceObject(final int km, final int m) {
			this.km = km;
			this.m = m;
		}
		
		public int getKm() {
			return km;
		}
		
		public int getMeter() {
			return m;
		}

	}
}
