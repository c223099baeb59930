/*
 * Uses the same scheme as LimitMark with the prefix "split". The tag "split.<type
 * code>.<interval>.<relation code>" is either built from a keyfigure type, relation and interval,
 * or parsed from a stored tag and rebuilt. Neither constructor sets user tags or a comment.
 */
package net.drarinix.app.android.model.marks.user;

import java.util.Locale;

import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.marks.UserMark;
import net.drarinix.app.android.model.spectation.Relation;

public class SplitMark extends UserMark {

	public static final String SPLIT_SEMANTIC_TAG = "split";
	
	protected static String getSemanticTag(final Keyfigure.Type kftype, final Relation relation, final long intervalValue) {
		return new StringBuilder(SPLIT_SEMANTIC_TAG).append(".")
												     .append(kftype.getCode()).append(".")
											         .append(Long.toString(intervalValue)).append(".")
											         .append(relation.getCode())
											         .toString();
	}
	
	
	public SplitMark(final long timestamp, final String creator, final Keyfigure.Type kftype, final Relation relation, final long intervalValue) {
		super(timestamp, creator, getSemanticTag(kftype, relation, intervalValue), null, null);
	}
	
	
	/**
	 * Parsing and then rebuilding means the tag needs four dot-separated parts, a numeric third
	 * part and a known relation code, or construction throws.
	 */
	public SplitMark(final long timestamp, final String creator, final String semanticTag) {
		this(timestamp, creator, getKeyFigure(semanticTag), getRelation(semanticTag), getInterval(semanticTag));
	}
	
	
	public static boolean isSplitMark(final String semanticTag) {
		return semanticTag.startsWith(SPLIT_SEMANTIC_TAG);
	}
	
	
	protected static Keyfigure.Type getKeyFigure(final String semanticTag) {
		// Splits before checking the prefix, unlike getRelation and getInterval; a tag without the
		// split prefix still yields null.
		final String[] parts = semanticTag.split("\\.");
		
		return (isSplitMark(semanticTag) && parts != null && parts.length >= 4) ? Keyfigure.Type.forCode(parts[1]) : null;
	}
	
	
	protected static Relation getRelation(final String semanticTag) {
		if (isSplitMark(semanticTag)) {
			final String[] parts = semanticTag.split("\\.");
			
			return (parts != null && parts.length >= 4) ? Relation.valueOf(parts[3].toUpperCase(Locale.US)) : null;
		}
		
		return null;
	}
	
	
	protected static long getInterval(final String semanticTag) {
		if (isSplitMark(semanticTag)) {
			final String[] parts = semanticTag.split("\\.");
			
			// Example: "split.<type code>.1000.eq" gives 1000; a non-numeric third part throws
			// NumberFormatException.
			return (parts != null && parts.length >= 4) ? Long.parseLong(parts[2]) : 0; 
		}
		
		return 0;
	}
}
