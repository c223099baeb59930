package net.drarinix.app.android.model;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Set;

/**
 * This transportation object contains keyfigures which have one or more values. The data set itself can contain
 * key figures which are wrt to other elements of the same data (i.e. summary values like mean, min, max),
 * or are specific to the data being, like the current pulse rate. 
 *
 */
public final class Scan {

	/** The timestamp (Unix time in milliseconds UTC) where the values in this object are associated to. */
	private long timestamp;
	
	/** The keyfigures with one or more values. The timestamp is also a keyfigure. */
	private final EnumMap<Keyfigure.Type, Keyfigure> keyfigures;
	
	/**
	 * Creates a new {@link Scan} object with {@link #timestamp} <code>0L</code>.
	 */
	public Scan() {
		// This constructor leaves timestamp at 0 and adds no TIMESTAMP keyfigure.
		keyfigures = new EnumMap<Keyfigure.Type, Keyfigure>(Keyfigure.Type.class);
	}
	
	/**
	 * Creates a new {@link Scan} object with the given {@link #timestamp}.
	 * @param timestamp the timestamp of the scan
	 */
	public Scan(final long timestamp) {
		this();
		this.timestamp = timestamp;
		// The timestamp is also kept as a keyfigure so that it flows into summaries. It is stored
		// as a double, which is exact for millisecond values up to 2^53.
		final Keyfigure kf_tme = new Keyfigure(Keyfigure.Type.TIMESTAMP, timestamp);
		keyfigures.put(Keyfigure.Type.TIMESTAMP, kf_tme);
	}
	
	/**
	 * @return this scan key figures
	 */
	public Set<Keyfigure.Type> getKeyfigureTypes() {
		return Collections.unmodifiableSet(keyfigures.keySet());
	}
	
	/**
	 * Adds the {@link Keyfigure keyfigure data} unto this scan.
	 * 
	 * @param kf the keyfigure to add
	 * @return this scan
	 */
	public Scan addKeyfigure(Keyfigure kf) {
		final Keyfigure.Type type = kf.getType();
		
		// A scan holds one keyfigure per type, and a later one replaces the earlier one.
		keyfigures.put(type, kf);
		
		if (type == Keyfigure.Type.TIMESTAMP) {
			// Keeps the timestamp field in step with the TIMESTAMP keyfigure. Any fractional part
			// is truncated.
			this.timestamp = (long) kf.getValue();
		}
		
		return this;
	}

	/**
	 * Adds the data into this scan.
	 * 
	 * @param data
	 * @return this scan
	 */
	public Scan addKeyfigures(Iterable<Keyfigure> data) {
		for (Keyfigure kf : data) {
			addKeyfigure(kf);
		}
		return this;
	}
	/**
	 * Returns the {@link Keyfigure} with the given {@link Keyfigure.Type type}.
	 * 
	 * @param type the {@link Keyfigure.Type type} of a keyfigure
	 * @return the keyfigure for the given type
	 */
	public Keyfigure getKeyfigure(Keyfigure.Type type) {
		return keyfigures.get(type);
	}
	
	public long getTimestamp() {
		return timestamp;
	}
	
	public void mergeInto(final Scan scan) {
		// Copies the keyfigures into the target scan, replacing entries of the same type. The
		// target's timestamp field is not touched.
		scan.keyfigures.putAll(keyfigures);
	}
	
	public boolean equalsContent(final Scan scan) {
		// Compares the keyfigure maps only, using Keyfigure.equals for each type.
		return keyfigures.equals(scan.keyfigures);
	}
	
	public EnumMap<Keyfigure.Type, Keyfigure> getKeyfigures() {
		// Returns the live map. Changes made through it bypass addKeyfigure and do not update the
		// timestamp field.
		return this.keyfigures;
	}

}
