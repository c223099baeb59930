/*
 * Exposes the timestamp recorded for a pause in the session.
 */
package net.drarinix.app.android.dni.rt.builder;

public interface PauseData {
	long getTimeStamp();
}
