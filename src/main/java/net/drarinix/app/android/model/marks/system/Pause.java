/*
 * A system mark whose semantic tag is always "pause"; only timestamp, creator and comment vary.
 */
package net.drarinix.app.android.model.marks.system;

import net.drarinix.app.android.model.marks.SystemMark;

public class Pause extends SystemMark {

	private static final String SEMTAG = "pause";
	
	public Pause(final long timestamp, final String creator, final String comment) {
		super(timestamp, creator, SEMTAG, comment);
	}
}
