/*
 * A system mark whose semantic tag is always "continue"; only timestamp, creator and comment vary.
 */
package net.drarinix.app.android.model.marks.system;

import net.drarinix.app.android.model.marks.SystemMark;

public class Resume extends SystemMark {

	private static final String SEMTAG = "continue";
	
	public Resume(final long timestamp, final String creator, final String comment) {
		super(timestamp, creator, SEMTAG, comment);
	}
}
