package net.drarinix.app.android.model;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Set;

/**
 * <p>A summary evaluates sets of {@link Keyfigure keyfigures}. It always denotes an event. It can be
 * a running event, but also a training, circuit training event series or seasonal summaries.</p>
 * <p>Summaries can evaluate single scans as in the simple case {@link IterativeSummary}.</p>
 */
public abstract class Summary implements Comparable<Summary> {

	/**
	 * Tells IterativeSummary how to fold a keyfigure type. OMIT ignores it, MIN and MAX keep the
	 * extreme, MEAN keeps a running mean, and FIRST and LAST keep the earliest or latest value.
	 */
	public enum Type {
		OMIT,
		MIN,
		MEAN,
		MAX,
		LAST,
		FIRST
	}
	
	/** The keyfigures with one or more values. The timestamp is also a keyfigure. */
	protected EnumMap<Keyfigure.Type, Keyfigure> keyfigures = new EnumMap<Keyfigure.Type, Keyfigure>(Keyfigure.Type.class);
	
	public Set<Keyfigure.Type> getKeyfigureTypes() {
		return Collections.unmodifiableSet(this.keyfigures.keySet());
	}
	
	/**
	 * Retrieves the keyfigure data for the given <code>type</code> or null if the
	 * keyfigure does not exist.
	 * 
	 * @param type
	 * @return the keyfigure or {@code null}
	 */
	public Keyfigure getKeyfigure(Keyfigure.Type type) {
		return this.keyfigures.get(type);
	}
	
	/**
	 * The timestamp (Unix time in milliseconds UTC) of the creation instance for
	 * this summary.
	 * 
	 * @return the creation timestamp
	 */
	public abstract long getCreationTimestamp();

	/**
	 * Get all the data.
	 * 
	 * @return the unmodifiable collection of the keyfigures
	 */
	public Collection<Keyfigure> getKeyfigures() {
		return Collections.unmodifiableCollection(this.keyfigures.values());
	}
	
	/**
	 * Orders summaries by their TIMESTAMP keyfigure. A summary without one sorts first, and two
	 * summaries without one are equal.
	 */
	@Override
	public int compareTo(Summary another) {
		/*
		 * Compare values for keyfigure timestamp. A summary without
		 * timestamp orders before one with a timestamp.
		 */
		int result;
		Keyfigure this_tme = this.keyfigures.get(Keyfigure.Type.TIMESTAMP);
		Keyfigure other_tme = another.keyfigures.get(Keyfigure.Type.TIMESTAMP);
		if (this_tme == null) {
			result = other_tme == null ? 0 : -1;
		} else {
			if (other_tme == null) {
				result = 1;
			} else {
				double this_value = this_tme.getValue();
				double other_value = other_tme.getValue();
				// Uses only the sign of the difference, because casting a large millisecond
				// difference to int could overflow. A NaN difference gives 0.
				result = doubleToOrder(this_value - other_value);
			}
		}
		return result;
	}
	
	private int doubleToOrder(double value) {
		return value > 0 ? 1 : value < 0 ? -1 : 0;
	}
}
