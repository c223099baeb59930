/*
 * A user mark whose semantic tag is always "section", with no user tags and no comment.
 */
package net.drarinix.app.android.model.marks.user;

import net.drarinix.app.android.model.marks.UserMark;

public class ManualMark extends UserMark {

	public static final String MANUAL_SEMANTIC_TAG = "section";
	
	public ManualMark(final long timestamp, final String creator) {
		super(timestamp, creator, MANUAL_SEMANTIC_TAG, null, null);
	}
}
