package net.drarinix.app.android.model.spectation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.activity.RunningActivity;
import net.drarinix.app.android.model.marks.user.LimitMark;
import net.drarinix.app.android.mvc.Controller;
import net.drarinix.app.android.mvc.SportEvent;

import org.slf4j.Logger;

/**
 * A KeyfigureSpectator-Object is responsible to check whether a given KeyfigureType with changing values does trigger something.
 * A Trigger is a Limit, defined by a {@link ValueTrigger}. Every Keyfigure-Type can have one or more Trigger assigned, which
 * will get checked whenever a new measured Value is reported. This Object holds the previously reported Value per Type, so a
 * {@link ValueTrigger} can compare the old and the new Value. A TriggerGroup is given as a List of {@link ValueTrigger},
 * having the same Keyfigure Type. Given a trigger is being triggered, a new {@link LimitMark} is generated, with the Limit-Values
 * of the Trigger which was overstepped, and fired as a {@link SportEvent} through the {@link Controller}.
 */
public final class KeyfigureSpectator implements Serializable {

	private static final long serialVersionUID = -4038517801857713553L;

	private static int INIT_LIST_SIZE = 3;
	
	private static final String CREATOR = KeyfigureSpectator.class.getSimpleName();
	
	
	private final Logger LOG = LoggerFactory.logger();
	
	
	private final RunningActivity activity;
	/**
	 * Holds the last reading per type, but only for types that have triggers; see behold.
	 */
	private final Map<Keyfigure.Type, Keyfigure> oldValueMap = new EnumMap<Keyfigure.Type, Keyfigure>(Keyfigure.Type.class);
	private final Map<Keyfigure.Type, List<ValueTrigger>> triggerMap = new EnumMap<Keyfigure.Type, List<ValueTrigger>>(Keyfigure.Type.class);
		
	
	/**
	 * Creates a new KeyfigureSpectator for the given RunningActivity object.
	 * This clazz does actually do nothing else than holding a reference to the activty (which is spectated)
	 * 
	 * @param activity            RunningActivity object which is spectated by this 
	 */
	public KeyfigureSpectator(final RunningActivity activity) {
		this.activity = activity;
	}
	
	
	/**
	 * Beholds this new Keyfigure.
	 * This means that ...
	 * 	a) the previously beheld Value of the same Type will be treated as 'old value'
	 *  b) given is an incoming NEW Value, which will be checked against all triggers registered for its Type;
	 *  	with no trigger, nothing will happen 
	 * 
	 * @param newKf        newly measured Keyfigure
	 */
	public void behold(final Keyfigure newKf) {
		// A null newKf throws NullPointerException here.
		final Keyfigure.Type type = newKf.getType();
		
		final List<ValueTrigger> triggers = this.triggerMap.get(type);
		// Returning before the map update means readings of types without triggers are never
		// remembered. A trigger added later therefore first sees a null old value.
		if (triggers == null) {
			// Nothing to do if there are no triggers registered for the incoming type
			return;
		}
		
		// Iterate over list of Triggers for the given Keyfigure-Type ...
		final Keyfigure oldKf = this.oldValueMap.get(type);
		// Every trigger is tested against the same old value, so one reading can fire several
		// marks. LT and GT ignore the old value, so they fire on each reading past the threshold,
		// not only when it is crossed.
		for (final ValueTrigger trigger: triggers) {
			// Check whether the incoming two KeyFigures do trigger something
			if (trigger.doesTrigger(oldKf, newKf)) {
				// Wall-clock time of detection, not a time taken from the Keyfigure.
				final long ts = System.currentTimeMillis();
				final Relation rel = trigger.getRelation();
				final long threshold = trigger.getThreshold();
				
				/* Create a new LIMIT mark for the Type of the incoming new Keyfigure, according to the overstepped threshold of
				 * the trigger, which is responsible for this appearance.
				 * 
				 * Fire a new SportEvent with this MARK, which encodes all needed information.
				 * */
				final LimitMark mark = new LimitMark(ts, CREATOR, type, rel, threshold);
				final SportEvent ev = new SportEvent(this, SportEvent.Type.REPORT_AUTOMATIC_MARK, mark);
				Controller.getInstance().fireSportEvent(ev);
			}
		}
		
		// The current value becomes the old value for the next comparison
		this.oldValueMap.put(type, newKf);
	}
	
	
	/**
	 * Adds a new {@link ValueTrigger} for the inner list.
	 * If none of the given Trigger for the Type of this one are registered to this KeyfigureSpectator, a new list will be created.
	 * 
	 * @param trigger        new Trigger to be added to inner List
	 */
	public void addTrigger(final ValueTrigger trigger) {
		final Keyfigure.Type type = trigger.getType();
		
		if (this.triggerMap.containsKey(type)) {
			final List<ValueTrigger> triggers = this.triggerMap.get(type);
			
			final int size = triggers.size(); 
			// Checked before the add, so the debug line appears once the list already holds more
			// than INIT_LIST_SIZE entries, i.e. from the fifth trigger on.
			if (size > INIT_LIST_SIZE) {
				if (this.LOG.isDebugEnabled()) {
					this.LOG.debug("Size of Trigger-List (" + size + ") for Type " + type + " grew bigger than the initial size of " + INIT_LIST_SIZE + ". This will waste Memory.");
				}
			}
			
			// Duplicates are not filtered. Adding the same trigger twice makes it fire twice per
			// reading.
			triggers.add(trigger);
		}
		else {
			final ArrayList<ValueTrigger> triggers = new ArrayList<ValueTrigger>(INIT_LIST_SIZE);
			triggers.add(trigger);
			this.triggerMap.put(type, triggers);
		}
	}
	
}
