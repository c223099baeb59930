/*
 * Lists the sport kinds as enum constants, each tied to a numeric id, a short name, its parent
 * group in StaticSportlet, and string and drawable resource ids. Lookups by id or by unique name
 * scan all constants in declaration order and return null when nothing matches. The unique name
 * joins the group name with the kind's own name. Display names are read from resources on first
 * request through a statically injected provider.
 */
package net.drarinix.app.android.model.sportkind;

import android.content.res.Resources;

import com.google.inject.Inject;
import com.google.inject.Provider;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.Sportlet;

public enum StaticSportkind implements Sportkind
{
	/**
	 * Arguments are id, short name, parent group, display string resource and icon resource. Short
	 * names may repeat across groups (CYCLO_TOUR and SKI_TOUR both use "tour"); the unique names
	 * built from them still differ.
	 */
	RUNNING(2, "running", StaticSportlet.SPORTLET_RUNNING, R.string.sportkind_running, R.drawable.ic_running),
	WALKING(14, "walking", StaticSportlet.SPORTLET_RUNNING, R.string.sportkind_running_walking, R.drawable.ic_running),
	NORDIC_WALKING(15, "nordicwalking", StaticSportlet.SPORTLET_RUNNING, R.string.sportkind_running_nordicwalking, R.drawable.ic_running),
	WANDERN(81, "wandern", StaticSportlet.SPORTLET_RUNNING, R.string.sportkind_running_wandern, R.drawable.ic_running),
	WANDERN_HILL(83, "hillwandern", StaticSportlet.SPORTLET_RUNNING, R.string.sportkind_running_hillwandern, R.drawable.ic_running),
	SPAZIEREN(156, "spazieren", StaticSportlet.SPORTLET_RUNNING, R.string.sportkind_running_spazieren, R.drawable.ic_running),
	TREADMILL(169, "treadmill", StaticSportlet.SPORTLET_RUNNING, R.string.sportkind_running_treadmill, R.drawable.ic_running),

	CYCLING(6, "cycling", StaticSportlet.SPORTLET_CYCLING, R.string.sportkind_cycling, R.drawable.ic_cycling),
	MTB(8, "mtb", StaticSportlet.SPORTLET_CYCLING, R.string.sportkind_cycling_mtb, R.drawable.ic_cycling),
	CYCLO_CROSS(1001, "ciclo", StaticSportlet.SPORTLET_CYCLING, R.string.sportkind_cycling_ciclo, R.drawable.ic_cycling),
	CYCLO_FITNESS(1002, "fitness", StaticSportlet.SPORTLET_CYCLING, R.string.sportkind_cycling_fitness, R.drawable.ic_cycling),
	CYCLO_TOUR(1003, "tour", StaticSportlet.SPORTLET_CYCLING, R.string.sportkind_cycling_tour, R.drawable.ic_cycling),
	BMX(65, "bmx", StaticSportlet.SPORTLET_CYCLING, R.string.sportkind_cycling_bmx, R.drawable.ic_cycling),
	CYCLO_ERGOMETER(100, "ergometer", StaticSportlet.SPORTLET_CYCLING, R.string.sportkind_cycling_ergometer, R.drawable.ic_cycling),
	CYCLO_ROLL(268, "roll", StaticSportlet.SPORTLET_CYCLING, R.string.sportkind_cycling_roll, R.drawable.ic_cycling),

	ROWING(68, "rowing", StaticSportlet.SPORTLET_AQUATICS, R.string.sportkind_aquatics, R.drawable.ic_aquatics),
	CANOO(166, "canoo", StaticSportlet.SPORTLET_AQUATICS, R.string.sportkind_aquatics_canoo, R.drawable.ic_aquatics),
	KAYAK(176, "kayak", StaticSportlet.SPORTLET_AQUATICS, R.string.sportkind_aquatics_kayak, R.drawable.ic_aquatics),
	PADDLE(125, "paddle", StaticSportlet.SPORTLET_AQUATICS, R.string.sportkind_aquatics_paddle, R.drawable.ic_aquatics),
	DRAGONBOAT(75, "dragonboat", StaticSportlet.SPORTLET_AQUATICS, R.string.sportkind_aquatics_dragonboat, R.drawable.ic_aquatics),
	SURF_WIND(128, "windsurfing", StaticSportlet.SPORTLET_AQUATICS, R.string.sportkind_aquatics_windsurfing, R.drawable.ic_aquatics),
	SURF_KYTE(140, "kytesurfing", StaticSportlet.SPORTLET_AQUATICS, R.string.sportkind_aquatics_kytesurfing, R.drawable.ic_aquatics),
	WAKEBOARD(175, "wakeboard", StaticSportlet.SPORTLET_AQUATICS, R.string.sportkind_aquatics_wakeboard, R.drawable.ic_aquatics),
	ROWING_ERGOMETER(131, "rowingergometer", StaticSportlet.SPORTLET_AQUATICS, R.string.sportkind_aquatics_rowingergometer, R.drawable.ic_aquatics),

	SKATE_INLINE(18, "skating", StaticSportlet.SPORTLET_SKATING, R.string.sportkind_skating, R.drawable.ic_skating),
	SKATE_SKIKING(138, "skiking", StaticSportlet.SPORTLET_SKATING, R.string.sportkind_skating_skiking, R.drawable.ic_skating),
	SKATE_NORDIC_BLADE(152, "nordicblading", StaticSportlet.SPORTLET_SKATING, R.string.sportkind_skating_nordicblading, R.drawable.ic_skating),
	SKATE_BLADE(104, "blading", StaticSportlet.SPORTLET_SKATING, R.string.sportkind_skating_blading, R.drawable.ic_skating),
	SKATE_SKI(270, "rollski", StaticSportlet.SPORTLET_SKATING, R.string.sportkind_skating_rollski, R.drawable.ic_skating),
	SKATEBOARD(289, "skateboard", StaticSportlet.SPORTLET_SKATING, R.string.sportkind_skating_skateboard, R.drawable.ic_skating),
	WAVEBOARD(313, "waveboard", StaticSportlet.SPORTLET_SKATING, R.string.sportkind_skating_waveboard, R.drawable.ic_skating),
	KICKBOARD(279, "kickboard", StaticSportlet.SPORTLET_SKATING, R.string.sportkind_skating_kickboard, R.drawable.ic_skating),
	TRETROLLER(238, "tretroller", StaticSportlet.SPORTLET_SKATING, R.string.sportkind_skating_tretroller, R.drawable.ic_skating),

	SKIING(241, "skiing", StaticSportlet.SPORTLET_SKIING, R.string.sportkind_skinordic, R.drawable.ic_skinordic),
	SKI_SKATING(261, "skiskating", StaticSportlet.SPORTLET_SKIING, R.string.sportkind_skinordic_skiskating, R.drawable.ic_skinordic),
	SKI_ALPIN(58, "alpin", StaticSportlet.SPORTLET_SKIING, R.string.sportkind_skinordic_alpin, R.drawable.ic_skinordic),
	SKI_TOUR(112, "tour", StaticSportlet.SPORTLET_SKIING, R.string.sportkind_skinordic_tour, R.drawable.ic_skinordic),
	SNOWBOARD(50, "snowboard", StaticSportlet.SPORTLET_SKIING, R.string.sportkind_skinordic_snowboard, R.drawable.ic_skinordic),
	SNOWSHOE(240, "snowshoe", StaticSportlet.SPORTLET_SKIING, R.string.sportkind_skinordic_snowshoe, R.drawable.ic_skinordic),
	SNOWKITING(258, "kiting", StaticSportlet.SPORTLET_SKIING, R.string.sportkind_skinordic_kiting, R.drawable.ic_skinordic),
	;

	/**
	 * Static field filled by injection; it must be set before getDisplayName is first called on
	 * any constant.
	 */
	@Inject
	private static Provider<Resources> resourcesProvider;
	private final int id, stringId, drawableId;
	private final String name;
	private final StaticSportlet sportlet;
	/**
	 * Null until getDisplayName first loads it, so it cannot be final like the other fields.
	 */
	private String displayName;

	StaticSportkind(int id, String unique, StaticSportlet sportlet, int stringId, int drawableId)
	{
		this.id = id;
		this.stringId = stringId;
		this.name = unique;
		this.sportlet = sportlet;
		this.drawableId = drawableId;
	}

	@Override
	public int getID()
	{
		return this.id;
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	/**
	 * When the short name equals the group's name, only the group name is returned. RUNNING gives
	 * "running", WALKING gives "running_walking", and ROWING under SPORTLET_AQUATICS ("rowing")
	 * gives just "rowing".
	 */
	@Override
	public String getUniqueName()
	{
		String letName = sportlet.getName();
		String kindName = this.getName();
		if(!letName.equals(kindName))
			letName += "_" + kindName;
		return letName;
	}

	@Override
	public String getDisplayName()
	{
		// The first call resolves stringId through the injected Resources; later calls return the
		// cached text without touching resources.
		if(displayName == null)
			displayName = resourcesProvider.get().getString(stringId);
		return displayName;
	}

	@Override
	public Sportlet getSportlet()
	{
		return sportlet;
	}

	@Override
	public int getDrawableId()
	{
		return drawableId;
	}

	/**
	 * Returns the first constant with the given id, or null when none has it; for example, 1001
	 * gives CYCLO_CROSS.
	 */
	public static Sportkind forID(int id)
	{
		for(StaticSportkind kind : values())
			if(kind.getID() == id)
				return kind;
		return null;
	}

	/**
	 * Compares against getUniqueName ignoring case. "Running_Walking" finds WALKING, while the
	 * bare "walking" matches nothing and yields null, as does a null argument.
	 */
	public static Sportkind forName(String uniqueName)
	{
		for(StaticSportkind kind : values())
			if(kind.getUniqueName().equalsIgnoreCase(uniqueName))
				return kind;
		return null;
	}

}
