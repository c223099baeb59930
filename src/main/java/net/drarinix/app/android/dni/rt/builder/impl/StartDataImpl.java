/*
 * Stores the four start values from StartDataBuilder in final fields and returns them unchanged.
 * The sport and time zone may be null if the builder was given null, since nothing here checks
 * them.
 */
package net.drarinix.app.android.dni.rt.builder.impl;

import java.util.TimeZone;

import net.drarinix.app.android.dni.rt.builder.StartData;
import net.drarinix.app.android.model.Sportkind;

public class StartDataImpl implements StartData {
	private final int sti;
	private final Sportkind sport;
	private final TimeZone tz;
	private final long timestamp;

	public int getScantimeInterval() {
		return sti;
	}

	public Sportkind getSport() {
		return sport;
	}

	public TimeZone getTimeZone() {
		return tz;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public StartDataImpl(int sti, Sportkind sport, TimeZone tz, long ts) {
		this.sti = sti;
		this.sport = sport;
		this.tz = tz;
		this.timestamp = ts;
	}
}
