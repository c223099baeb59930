/*
 * Keeps the pause timestamp given at construction and returns it from getTimeStamp.
 */
package net.drarinix.app.android.dni.rt.builder.impl;

import net.drarinix.app.android.dni.rt.builder.PauseData;

public class PauseDataImpl implements PauseData {
	private long timestamp;

	public PauseDataImpl(final long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimeStamp() {
		return timestamp;
	}
}
