package net.drarinix.app.android.model.spectation;

import java.util.EnumSet;
import java.util.List;

import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.activity.RunningActivity;

/**
 * An {@link ValueEnricher} does work on {@link Keyfigure} object. It might calculates additional {@link Keyfigure}s and appends them
 * to a given list. Or using a given Keyfigure to calculate something else and let the result be attached to the Keyfigure,
 * enriching the Keyfigure.
 * 
 * This abstract clazz is the root (base skeleton-)implementation of this concept.
 */
public abstract class ValueEnricher {

	protected final RunningActivity activity;
	
	
	/**
	 * Stored as given, not copied. getInterestedIn hands out this same set, so changing it changes
	 * isInterestedIn.
	 */
	private final EnumSet<Keyfigure.Type> interestedIn;

	
	public ValueEnricher(final RunningActivity activity, final EnumSet<Keyfigure.Type> interestedIn) {
		this.activity = activity;
		this.interestedIn = interestedIn;
	}
	
	
	/**
	 * Enriches this Keyfigure.
	 * This might means that any enriching work might be done to the given keyfigure-parameter.
	 * Therefore has one to provide a not null buffer for further generated Keyfigures.
	 * 
	 * @param kf        Keyfigure to be enriched
	 * @param buffer    buffer list which serves as storage place for new generated Keyfigure objects
	 * 
	 * @return          number of additionally generated Keyfigure objects
	 * @throws IllegalArgumentException       if this enricher is not interested in the Type of kf, or buffer is null
	 */
	public synchronized int enrich(final Keyfigure kf, final List<Keyfigure> buffer) throws IllegalArgumentException {
		// The method is synchronized on the enricher, so calls through enrich never overlap for
		// one instance. A null kf throws NullPointerException here, before either argument check.
		final Keyfigure.Type type = kf.getType();
		
		
		// The type is checked before the buffer, so an unwanted type is reported even when the
		// buffer is also null.
		if (!isInterestedIn(type)) {
			throw new IllegalArgumentException("This valueEnricher (" + this + ") is not interested in Keyfigures with Type '" + type + "'");
		}
		
		if (buffer == null) {
			throw new IllegalArgumentException("You must supply a non-null buffer list for generated Keyfigures");
		}	
		
		// Validation done. Number of generated Keyfigures can be reported back to the caller 
		return enrichChecked(kf, buffer);
	}
	
	
	/**
	 * Does the actual enriching work, after the arguments have been validated by {@link #enrich(Keyfigure, List)}.
	 * 
	 * @param kf        Keyfigure to be enriched
	 * @param buffer    non-null buffer list for new generated Keyfigure objects
	 * @return          number of additionally generated Keyfigure objects
	 */
	protected abstract int enrichChecked(final Keyfigure kf, final List<Keyfigure> buffer);
	
	
	public EnumSet<Keyfigure.Type> getInterestedIn() {
		return interestedIn;
	}
	
	
	public boolean isInterestedIn(final Keyfigure.Type type) {
		return interestedIn.contains(type);
	}
}
