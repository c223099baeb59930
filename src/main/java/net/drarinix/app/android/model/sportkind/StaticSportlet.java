/*
 * Defines the sport groups, each with an id, a name, and display string and icon resource ids. A
 * group's member kinds are found by scanning StaticSportkind for constants that point back at it.
 * Its default kind is the member whose short name equals the group's name.
 */
package net.drarinix.app.android.model.sportkind;

import android.content.res.Resources;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.EnumSet;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.Sportlet;

public enum StaticSportlet implements Sportlet
{
	SPORTLET_RUNNING(3, "running", R.string.sportkind_running, R.drawable.ic_running),
	SPORTLET_CYCLING(4, "cycling", R.string.sportkind_cycling, R.drawable.ic_cycling),
	SPORTLET_AQUATICS(6, "rowing", R.string.sportkind_aquatics, R.drawable.ic_aquatics),
	SPORTLET_SKATING(8, "skating", R.string.sportkind_skating, R.drawable.ic_skating),
	SPORTLET_SKIING(9, "skiing", R.string.sportkind_skinordic, R.drawable.ic_skinordic),
	;

	/**
	 * These strings equal the name fields of the constants above; note that SPORTLET_AQUATICS
	 * carries "rowing".
	 */
	public static final String RUNNING =  "running";
	public static final String CYCLING =  "cycling";
	public static final String SKIING =  "skiing";
	public static final String SKATING =  "skating";
	public static final String ROWING =  "rowing";

	/**
	 * These equal the ids passed to the matching constants above, with ROWING_ID belonging to
	 * SPORTLET_AQUATICS.
	 */
	public static final int RUNNING_ID = 3;
	public static final int CYCLING_ID = 4;
	public static final int SKIING_ID = 9;
	public static final int SKATING_ID = 8;
	public static final int ROWING_ID = 6;
	

	private final String name;
	private final int id;

	private final int displayNameId;
	private final int drawableId;
	
	@Inject
	private static Provider<Resources> resProvider;
	
	private String displayName = null;

	StaticSportlet(int id, String name, int displayNameId, int drawableId)
	{
		this.id = id;
		this.name = name;
		this.displayNameId = displayNameId;
		this.drawableId = drawableId;
	}

	@Override
	public int getId()
	{
		return this.id;
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	@Override
	public String getDisplayName()
	{
		// Loaded once from resources through the statically injected provider, which must be set
		// by then, and cached afterwards.
		if(displayName == null)
			displayName = resProvider.get().getString(this.displayNameId);
		
		return displayName;
	}

	@Override
	public Sportkind getDefault()
	{
		// Every group has a member sharing its name. SPORTLET_AQUATICS gives ROWING and
		// SPORTLET_SKATING gives SKATE_INLINE, so null comes back only if no such member exists.
		for(Sportkind sk : getSportkinds())
			if(sk.getName().equals(this.getName()))
				return sk;
		return null;
	}

	/**
	 * Builds a fresh EnumSet on every call, iterated in StaticSportkind declaration order. The
	 * unchecked cast holds only when the caller asks for StaticSportkind or a supertype of it.
	 */
	@Override
	public <SportkindType extends Sportkind> Iterable<SportkindType> getSportkinds()
	{
		EnumSet<StaticSportkind> set = EnumSet.<StaticSportkind>noneOf(StaticSportkind.class);
		for(StaticSportkind sk : StaticSportkind.values())
			if(sk.getSportlet().equals(this))
				set.add(sk);
		@SuppressWarnings("unchecked")
		Iterable<SportkindType> ret = (Iterable<SportkindType>) (Iterable<?>) set;

		return (ret);
	}

	@Override
	public int getDrawableId()
	{
		return drawableId;
	}
	
}
