/*
 * Read-only view of start settings: scan interval, sport, time zone and timestamp.
 */
package net.drarinix.app.android.dni.rt.builder;

import java.util.TimeZone;

import net.drarinix.app.android.model.Sportkind;

public interface StartData {
	int getScantimeInterval();

	Sportkind getSport();

	TimeZone getTimeZone();

	long getTimestamp();
}
