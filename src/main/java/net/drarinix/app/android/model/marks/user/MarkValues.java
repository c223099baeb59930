/*
 * Immutable holder for the keyfigure type, relation and interval that LimitMark and SplitMark
 * encode in their semantic tags. The constructor sets all three once, and the getters only read
 * them.
 */
package net.drarinix.app.android.model.marks.user;

import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.spectation.Relation;

public class MarkValues {

	private final Keyfigure.Type type;
	private final Relation relation;
	private final long interval;
	
	
	public MarkValues(final Keyfigure.Type type, final Relation relation, final long interval) {
		this.type = type;
		this.relation = relation;
		this.interval = interval;
	}
	
	
	public Keyfigure.Type getType() {
		return type;
	}
	
	
	public Relation getRelation() {
		return relation;
	}
	
	
	public long getInterval() {
		return interval;
	}
}
