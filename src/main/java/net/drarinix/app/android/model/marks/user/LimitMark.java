/*
 * Builds and parses limit marks whose semantic tag packs a keyfigure type, interval and relation
 * into "limit.<type code>.<interval>.<relation code>". One constructor builds the tag from those
 * values. The other parses a stored tag and passes the parsed values back through the first, so
 * both produce the same tag form. Neither sets user tags or a comment.
 */
package net.drarinix.app.android.model.marks.user;

import java.util.Locale;

import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.marks.UserMark;
import net.drarinix.app.android.model.spectation.Relation;

public class LimitMark extends UserMark {

	public static final String LIMIT_SEMANTIC_TAG = "limit";
	
	/**
	 * Example: relation GT with interval 500 gives "limit.<type code>.500.gt".
	 */
	protected static String getSemanticTag(final Keyfigure.Type kftype, final Relation relation, final long intervalValue) {
		return new StringBuilder(LIMIT_SEMANTIC_TAG).append(".")
												     .append(kftype.getCode()).append(".")
											         .append(Long.toString(intervalValue)).append(".")
											         .append(relation.getCode())
											         .toString();
	}
	
	
	public LimitMark(final long timestamp, final String creator, final Keyfigure.Type kftype, final Relation relation, final long intervalValue) {
		super(timestamp, creator, getSemanticTag(kftype, relation, intervalValue), null, null);
	}
	
	
	/**
	 * The parsed type and relation go back into getSemanticTag, so the tag needs four
	 * dot-separated parts, a numeric third part and a known relation code, or construction throws.
	 */
	public LimitMark(final long timestamp, final String creator, final String semanticTag) {
		this(timestamp, creator, getKeyFigure(semanticTag), getRelation(semanticTag), getInterval(semanticTag));
	}
	
	
	public static boolean isLimitMark(final String semanticTag) {
		return semanticTag.startsWith(LIMIT_SEMANTIC_TAG);
	}
	
	
	protected static Keyfigure.Type getKeyFigure(final String semanticTag) {
		if (isLimitMark(semanticTag)) {
			final String[] parts = semanticTag.split("\\.");
			
			return (parts != null && parts.length >= 4) ? Keyfigure.Type.forCode(parts[1]) : null;
		}
		
		return null;
	}
	
	
	protected static Relation getRelation(final String semanticTag) {
		if (isLimitMark(semanticTag)) {
			final String[] parts = semanticTag.split("\\.");
			
			// Upper-casing turns codes such as "gt" into the enum name GT; Locale.US keeps this
			// independent of the device locale.
			return (parts != null && parts.length >= 4) ? Relation.valueOf(parts[3].toUpperCase(Locale.US)) : null;
		}
		
		return null;
	}
	
	
	protected static long getInterval(final String semanticTag) {
		if (isLimitMark(semanticTag)) {
			final String[] parts = semanticTag.split("\\.");
			
			return (parts != null && parts.length >= 4) ? Long.parseLong(parts[2]) : 0; 
		}
		
		return 0;
	}
}
