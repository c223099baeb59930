package net.drarinix.app.android.model.spectation;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;

import org.slf4j.Logger;

/**
 * A Class containing information of interest for incomming comparisions with a threshold.
 * It is built up with three elements:
 * 
 * 1) {@link Keyfigure.Type}, which is needed to make sure only relevant keyfigures
 * 							   get checked by the given threshold
 * 2) {@link Relation}, a mathematical relation or clause like =, < or > 
 * 3) threshold value, as <code>long</code> value, which should be tested to satisfy the given relation.
 * 
 * To check whether a Keyfigure does (not) satisfy the relation, 
 * one only has to call {@link ValueTrigger#doesTrigger(Keyfigure, Keyfigure)}.
 */
public final class ValueTrigger {

	private static final Logger LOG = LoggerFactory.logger();
	
	/**
	 * All three fields are final and unchecked. A null relation fails only when doesTrigger runs.
	 */
	private final Keyfigure.Type type;
	private final Relation relation;
	private final long threshold;
	
	
	/**
	 * Stores all needed information of interest.
	 * 
	 * @param type            KeyfigureType which should get checked
	 * @param relation        relation which has to be satisfied
	 * @param threshold       threshold value for the given relation
	 */
	public ValueTrigger(final Keyfigure.Type type, final Relation relation, final long threshold) {
		this.type = type;
		this.relation = relation;
		this.threshold = threshold;
	}
	
	
	/**
	 * Checks, whether the given old and newer Keyfigure do satisfy the given relation,
	 * regarding the values of the Keyfigures. The given Relation and threshold value is encoded in here
	 * and will be taken into account.
	 * 
	 * @param oldKf            Keyfigure representing the first 'component' of the comparison. May be <code>null</code>, if
	 * 							there is not any old Keyfigure available. 
	 * @param newKf            Keyfigure representing the second 'component' of the comparison 
	 * @return                 <code>true</code>, if the {@link Relation} has been satisfied, <code>false</code> otherwise
	 * 
	 * @throws IllegalArgumentException      if the type of one of the given Keyfigures differ from the Type of this
	 * 										 TriggerObject
	 */
	public boolean doesTrigger(final Keyfigure oldKf, final Keyfigure newKf) throws IllegalArgumentException {
		// The types must match the trigger. A null oldKf is allowed and skips its half of the
		// check. A null newKf throws NullPointerException.
		if ((newKf.getType() != this.type) || ((oldKf != null) && (oldKf.getType() != newKf.getType()))) {
			throw new IllegalArgumentException("Types of the given Keyfigures do not match Trigger Type. " +
											   "NewKf.Type: " + newKf.getType() + ", " +
											   "OldKf.Type: " + ((oldKf != null) ? oldKf.getType() : "<not present>") + ", " +
											   "Trigger.Type: " + this.type);
		}
		
		
		// A missing old value becomes NaN, which Relation.EQ treats as "direct hit only". On the
		// first reading, EQ therefore fires only when the value is within EPSILON of the
		// threshold.
		final double oldValue = (oldKf != null) ? oldKf.getValue() : Double.NaN;
		final double newValue = newKf.getValue();
		
		// The long threshold is compared against double readings. For example, threshold 5 and
		// reading 4.9 satisfy LT.
		return this.relation.isSatisfiedBy(oldValue, newValue, this.threshold);
	}
	
	
	public Keyfigure.Type getType() {
		return type;
	}


	public Relation getRelation() {
		return relation;
	}


	public long getThreshold() {
		return threshold;
	}
}
