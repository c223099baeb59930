/*
 * Base for marks without user tags: passes true as the Mark flag and an immutable empty tag list
 * to Mark.
 */
package net.drarinix.app.android.model.marks;

import java.util.Collections;

import net.drarinix.app.android.model.Mark;

public abstract class SystemMark extends Mark {

	public SystemMark(final long timestamp, final String creator, final String semanticTag, final String comment) {
		super(timestamp, true, creator, semanticTag, Collections.EMPTY_LIST, comment);
	}
}
