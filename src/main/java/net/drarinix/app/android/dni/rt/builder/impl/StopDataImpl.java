/*
 * Keeps the stop timestamp from its constructor in a final field and returns it.
 */
package net.drarinix.app.android.dni.rt.builder.impl;

import net.drarinix.app.android.dni.rt.builder.StopData;

public class StopDataImpl implements StopData {
	private final long timestamp;

	public StopDataImpl(final long ts) {
		this.timestamp = ts;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
