/*
 * Keeps the resume timestamp given at construction and returns it from getTimeStamp.
 */
package net.drarinix.app.android.dni.rt.builder.impl;

import net.drarinix.app.android.dni.rt.builder.ResumeData;

public class ResumeDataImpl implements ResumeData {
	private long timestamp;

	public ResumeDataImpl(final long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimeStamp() {
		return timestamp;
	}

}
