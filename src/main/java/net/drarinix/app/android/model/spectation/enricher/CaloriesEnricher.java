/*
 * Keeps the latest speed and latest duration key figures handed in for a running activity, having
 * passed exactly these two types to the superclass together with the activity. Only once both
 * kinds have been seen does it go on to work out a calories result from the activity's sport kind.
 */
package net.drarinix.app.android.model.spectation.enricher;

import java.util.EnumSet;
import java.util.List;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.activity.RunningActivity;
import net.drarinix.app.android.model.spectation.ValueEnricher;

import org.slf4j.Logger;

public final class CaloriesEnricher extends ValueEnricher
{

	private final static Logger LOG = LoggerFactory.logger();

	private static final EnumSet<Keyfigure.Type> interestedIn = EnumSet.of(Keyfigure.Type.SPEED, Keyfigure.Type.DURATION);

	/**
	 * Each field holds only the most recent figure of its type, and a newer one replaces it.
	 */
	private Keyfigure lastSpeed = null, lastDuration = null;

	public CaloriesEnricher(RunningActivity activity)
	{
		super(activity, interestedIn);
	}

	@Override
	public int enrichChecked(Keyfigure kf, List<Keyfigure> buffer)
	{
		Keyfigure.Type type = kf.getType();
		if(type == Keyfigure.Type.SPEED)
		{
			lastSpeed = kf;
		}
		else if(type == Keyfigure.Type.DURATION)
		{
			lastDuration = kf;
		}
		else
		{
			LOG.error("Don't know what to do with a Keyfigure of Type '" + type + "'. Concrete Keyfigure was: " + kf);
		}

		// Until at least one speed and one duration have arrived, the result is 0.
		return lastDuration != null && lastSpeed != null ? createCaloriesBurn(buffer) : 0;
	}

	private int createCaloriesBurn(List<Keyfigure> list)
	{
		Sportkind kind = activity.getSportkind();
		kind.getSportlet();

		return 0;
	}

}
