/*
 * Base for marks placed at a timestamp, carrying a system flag, creator, semantic tag, user tags
 * and comment, all supplied once by subclasses through the protected constructor.
 */
package net.drarinix.app.android.model;

import java.util.Collections;
import java.util.List;

public abstract class Mark {
	
	private final long timestamp;
	
	private final boolean isSystem;
	
	private final String comment;
	
	private final String creator;
	
	private final String semanticTag;
	
	private final List<String> userTags;
	
	protected Mark(long timestamp, boolean isSystem, String creator, String semanticTag, List<String> userTags, String comment) {
		this.timestamp = timestamp;
		this.isSystem = isSystem;
		this.comment = comment;
		this.creator = creator;
		this.semanticTag = semanticTag;
		this.userTags = userTags;
	}
	
	public long getTimestamp() {
		return this.timestamp;
	}
	
	public boolean isSystem() {
		return this.isSystem;
	}
	
	public final String getCreator() {
		return this.creator;
	}

	public String getComment() {
		return comment;
	}

	public String getSemanticTag() {
		return semanticTag;
	}

	/**
	 * Returns a read-only view, or null when no list was given; the caller's list is kept by
	 * reference, so changes made to it still show through this view.
	 */
	public List<String> getUserTags() {
		return this.userTags == null ? null : Collections.unmodifiableList(this.userTags);
	}

}
