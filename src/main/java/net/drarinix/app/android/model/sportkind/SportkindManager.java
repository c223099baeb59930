package net.drarinix.app.android.model.sportkind;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.Sportlet;

import org.slf4j.Logger;

import roboguice.inject.InjectResource;
import roboguice.inject.SharedPreferencesProvider;

/**
 * Favorites are stored as one preference per slot, keyed "FAVORITE_SPORT_TAG_" plus the slot
 * index, each holding a kind's unique name.
 */
@Singleton
public final class SportkindManager
{

	private static final String SPORTTAG = "FAVORITE_SPORT_TAG_";

	private final static Logger LOG = LoggerFactory.logger();

	@Inject
	private Context context;

	@Inject
	private SharedPreferencesProvider provider;

	@InjectResource(R.array.default_sport)
	private String [] defaultSport;

	/**
	 * One kind per configured default name, in the same order.
	 */
	private List<Sportkind> getDefaultFavorites()
	{
		List<Sportkind> favs = new ArrayList<Sportkind>(4);
		for(String s : defaultSport)
		{
			Sportkind kind = getSportkindForName(s);
			favs.add(kind);
		}
		return favs;
	}

	/**
	 * Once preferences exist, there is exactly one entry per defaultSport slot. It is the stored
	 * name if present, else the default at that index. A stored name that matches no kind also
	 * gives the default. The list is empty when the provider gives no preferences.
	 */
	public List<Sportkind> getFavorites()
	{
		List<Sportkind> favs = new ArrayList<Sportkind>(4);

		SharedPreferences pref = provider.get();
		if (pref == null) return favs;

		for(int i=0; i < defaultSport.length; i++)
		{
			String val;
			if(pref.contains(SPORTTAG + i) && (val = pref.getString(SPORTTAG + i, null)) != null)
			{
				Sportkind kind = getSportkindForName(val);
				favs.add(kind != null ? kind : getSportkindForName(defaultSport[i]));
			}
			else
			{
				String defaultName = defaultSport[i];
				Sportkind kind = getSportkindForName(defaultName);
				favs.add(kind);
			}
		}

		return favs;
	}

	/**
	 * A kind already present moves up one slot by swapping two keys. With [A,B,C,D], voting C
	 * writes slot 1 = C and slot 2 = B, giving [A,C,B,D]. A kind in slot 0 stays put. A kind not
	 * present overwrites the last slot. Nothing is written for a null kind or null preferences.
	 */
	public void voteFavorite(Sportkind kind)
	{
		List<Sportkind> favs = getFavorites();
		SharedPreferences pref = provider.get();

		if (pref == null || kind == null) return;

		SharedPreferences.Editor edit = pref.edit();

		String name = kind.getUniqueName();

		for(int i=0;i<favs.size();i++)
		{
			if(favs.get(i).getUniqueName().equals(name))
			{
				// move the voted sportkind one place up
				if(i > 0)
				{
					Sportkind kind_tmp = favs.get(i-1);
					edit.putString(SPORTTAG + (i-1), kind.getUniqueName());
					edit.putString(SPORTTAG + i, kind_tmp.getUniqueName());
					edit.commit();
				}

				return;
			}
		}

		// not yet a favorite: replace the last one
		edit.putString(SPORTTAG + (favs.size()-1), kind.getUniqueName());
		edit.commit();
	}

	public Sportkind getSportkindForId(int id)
	{
		return StaticSportkind.forID(id);
	}

	public Sportkind getSportkindForName(String name)
	{
		return StaticSportkind.forName(name);
	}

	/**
	 * Builds a fresh set of all sportlets on each call.
	 */
	public Set<Sportlet> getAllSportlets()
	{
		return new LinkedHashSet<Sportlet>(EnumSet.allOf(StaticSportlet.class));
	}
}
