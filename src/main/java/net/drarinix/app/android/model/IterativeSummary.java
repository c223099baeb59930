package net.drarinix.app.android.model;

import java.util.EnumMap;

/**
 * <p>Iterative evaluation of snapshots and scans according to {@link Summary} with configurable
 * evaluation properties.</p>
 * 
 * <p>The set of new values are iterative updated.</p>
 * 
 */
public final class IterativeSummary extends Summary {

	/**
	 * Counts how many values are already folded into each MEAN keyfigure. Only MEAN types get an
	 * entry.
	 */
	private EnumMap<Keyfigure.Type, Integer> valueWeight = new EnumMap<Keyfigure.Type, Integer>(Keyfigure.Type.class);
	
	private final long creationTimestamp;
	
	/**
	 * <p>Creates a new instance to which {@link #update(Keyfigure)} can be called with further keyfigure values.</p>
	 * <p>The timestamp is used to record the time of creation of this summary so it is easier to predict the
	 * age of a summary until it's full evaluation.</p>
	 * 
	 * @param creationTimestamp the time of creation of this summary
	 */
	public IterativeSummary(final long creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	/**
	 * Updates the summary with scans and keyfigures from <code>snapshot</code>.
	 * 
	 * @param snapshot
	 */
	public void update(final Snapshot snapshot) {
		for (Scan scan : snapshot.getScans()) {
			update(scan);
		}
	}
	
	/**
	 * Updates the summary with keyfigures from <code>scan</code>.
	 * 
	 * @param scan
	 */
	public void update(final Scan scan) {
		for (Keyfigure.Type type : scan.getKeyfigureTypes()) {
			update(scan.getKeyfigure(type));
		}
	}
	
	public void update(final Keyfigure kf) {
		final Keyfigure.Type type = kf.getType();
		final double value = kf.getValue();
		// Infinite and NaN values are dropped completely. They never set a MIN, MAX, FIRST or LAST
		// value and never add to a mean's weight.
		if (Double.isInfinite(value) || Double.isNaN(value)) {
			return;
		}
		final Summary.Type sumType = type.getSummaryType();
		final Keyfigure oldKf = this.keyfigures.get(type);
		switch(sumType) {
		// The comparisons here and under MAX are strict, so on a tie the earlier keyfigure is
		// kept.
		case MIN:
			if (oldKf != null) {
				if (oldKf.getValue() > kf.getValue()) {
					this.keyfigures.put(type, kf);
				}
			} else {
				this.keyfigures.put(type, kf);
			}
			break;
		case MAX:
			if (oldKf != null) {
				if (oldKf.getValue() < kf.getValue()) {
					this.keyfigures.put(type, kf);
				}
			} else {
				this.keyfigures.put(type, kf);
			}
			break;
		case MEAN:
			final double newMeanValue = iterativeMean(type, value);
			// A new Keyfigure is stored for the mean. incWeight must run after iterativeMean,
			// because iterativeMean reads the count that does not yet include this value.
			final Keyfigure newMeanKf = new Keyfigure(type, newMeanValue);
			this.keyfigures.put(type, newMeanKf);
			incWeight(type);
			break;
		// Keeps the first accepted keyfigure of this type and ignores all later ones.
		case FIRST:
			if (oldKf == null) {
				this.keyfigures.put(type, kf);
			}
			break;
		case LAST:
			this.keyfigures.put(type, kf);
			break;
		case OMIT:
			break;
		}
	}

	@Override
	public long getCreationTimestamp() {
		return this.creationTimestamp;
	}
	
	private double iterativeMean(Keyfigure.Type valueType, double newValue) {
		double avg = newValue;
		Keyfigure meanKf = this.keyfigures.get(valueType);
		if (meanKf != null) {
			double meanSoFar = meanKf.getValue();
			int w = this.valueWeight.get(valueType);
			// This is a running mean. With a mean of 10 over 2 values and a new value of 16: 10 +
			// (16 - 10) / 3 = 12. In this class a MEAN keyfigure and its weight are always stored
			// together, so w is set here.
			avg = meanSoFar + ((newValue - meanSoFar) / (w + 1));
		}
		return avg;
	}

	private void incWeight(Keyfigure.Type type) {
		Integer w = this.valueWeight.get(type);
		int newWeight;
		if (w == null) {
			newWeight = 1;
		} else {
			newWeight = w + 1;
		}
		this.valueWeight.put(type, newWeight);
	}
	
}
