/*
 * Base for marks that carry user tags: passes false as the Mark flag and forwards the caller's tag
 * list and comment.
 */
package net.drarinix.app.android.model.marks;

import java.util.List;

import net.drarinix.app.android.model.Mark;

public abstract class UserMark extends Mark {

	public UserMark(final long timestamp, final String creator, final String semanticTag, final List<String> userTags, final String comment) {
		super(timestamp, false, creator, semanticTag, userTags, comment);
	}
}
