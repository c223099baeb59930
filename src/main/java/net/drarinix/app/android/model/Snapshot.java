package net.drarinix.app.android.model;

import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Aggregates a set of {@link Scan} objects and associates it with an snapshot id.
 * 
 *
 */
public final class Snapshot {
	
	private final List<Scan> scans;
	
	private Keyfigure firstTimestamp;
	
	private final IterativeSummary summary;
	
	/** The snapshot id. */
	private final int id;
	
	/**
	 * Creates a new {@link Snapshot} object with an snapshot id of <code>id</code>.
	 * The object is initialized with no scans.
	 * 
	 * @param id snapshot id
	 * @throws IllegalArgumentException if <code>id < 1</code>
	 */
	public Snapshot(int id) throws IllegalArgumentException {
		this.scans = new LinkedList<Scan>();
		this.firstTimestamp = null;
		// Rejects ids below 1 before anything else that depends on the id.
		if (id < 1) {
			throw new IllegalArgumentException("ID must be >= 1");
		}
		long creationTimestamp = System.currentTimeMillis();
		// The summary's creation time is the moment this snapshot is constructed.
		this.summary = new IterativeSummary(creationTimestamp);
		this.id = id;
	}
	
	/**
	 * Returns the id of this snapshot.
	 * @return the snapshot id
	 */
	public int getID() {
		return this.id;
	}
	
	/**
	 * Adds the {@link Scan} object <code>scan</code> to this snapshot and updates the summary.
	 * @param scan scan to add at this snapshot
	 */
	public void addScan(final Scan scan) {
		this.scans.add(scan);
		// If the first scan has no TIMESTAMP keyfigure, this stays null, and the next scan that
		// has one sets it.
		if (this.firstTimestamp == null) {
			this.firstTimestamp = scan.getKeyfigure(Keyfigure.Type.TIMESTAMP);
		}
		// The summary is updated with each scan as it arrives, so getSummary covers all scans
		// without recomputing.
		this.summary.update(scan);
	}
	
	/**
	 * @return set of the key figure types contained in the snapshot
	 */
	public Set<Keyfigure.Type> getContainedTypes() {
		// EnumSet iterates in the declaration order of the enum, and toString lists types in that
		// order.
		EnumSet<Keyfigure.Type> contained = EnumSet.noneOf(Keyfigure.Type.class);
		for (Scan scan: getScans()) {
			contained.addAll(scan.getKeyfigureTypes());
		}
		return contained;
	}
	
	/**
	 * Returns an unmodifiable list of the scans.
	 * 
	 * @return the scans of this snapshot
	 */
	public List<Scan> getScans() {
		return Collections.unmodifiableList(this.scans);
	}
	
	/**
	 * Returns the {@link Summary} of the scans added to this snapshot.
	 * 
	 * @return the summary
	 */
	public Summary getSummary() {
		return this.summary;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(getClass().getSimpleName()).append("@").append(Integer.toHexString(System.identityHashCode(this)));
		sb.append("[KF-Types: ");
		boolean hasOne = false;
		for (Keyfigure.Type t : getContainedTypes()) {
			hasOne = true;
			sb.append(t.toString()).append(",");
		}
		if (hasOne) {
			// Removes the trailing comma after the last type.
			sb.setLength(sb.length() - ",".length());
		}
		sb.append("]");
		return sb.toString();
	}
}
