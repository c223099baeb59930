/*
 * Pager adapter for the interval settings, with each page title taken from a string array. Page 0
 * shows only a title; pages 1 and 2 show the saved time or distance interval and open
 * DialogInterval when tapped. The dialog writes the preferences and calls notifyDataSetChanged.
 * Since getItemPosition returns POSITION_NONE, every page is then destroyed and rebuilt, and
 * getIntervalString re-reads the preferences for the new summaries.
 */
package net.drarinix.app.android.ui.screen.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

import net.drarinix.app.android.brand.tanita.R;

public class SettingIntervalAdapter extends PagerAdapter {

	private final Context context;
	private final ViewPager parent;
	private final String[] values;
	private Formatter formatter = null;
	private SharedPreferences preferences;
	private String pref_intervals_key;
	private String pref_intervals_value;

	public SettingIntervalAdapter(final Context context, final ViewPager parent) {

		super();

		this.context = context;
		this.parent = parent;
		// Uses the device locale, so the decimal separator in summaries follows the user's
		// settings.
		formatter = new Formatter(Locale.getDefault());
		this.values = context.getResources().getStringArray(R.array.settingscreen_other_cell_automarker);
		pref_intervals_key = context.getString(R.string.pref_intervals);
		pref_intervals_value = context.getString(R.string.pref_intervals_value);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.view_setting_centereditem, null);

		((ViewPager) container).addView(view, 0);

		final TextView title = (TextView) view.findViewById(android.R.id.title);
		final TextView summary = (TextView) view.findViewById(android.R.id.summary);

		switch (position) {
		case 0: {
			title.setText(values[0]);
			summary.setVisibility(View.GONE);
			break;

		}
		case 1: {
			title.setText(values[1]);
			summary.setText(getIntervalString(position));
			summary.setVisibility(View.VISIBLE);

			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passing this adapter and the summary view lets the dialog set the text and
					// trigger the page rebuild.
					DialogInterval dialog = new DialogInterval(context, SettingIntervalAdapter.this, summary, DialogInterval.Type.TIME);
					dialog.show();
				}
			});

			break;
		}
		case 2: {
			title.setText(values[2]);
			summary.setText(getIntervalString(position));
			summary.setVisibility(View.VISIBLE);

			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DialogInterval dialog = new DialogInterval(context, SettingIntervalAdapter.this, summary, DialogInterval.Type.DISTANCE);
					dialog.show();
					
				}
			});
			break;
		}
		// Positions above 2 keep the inflated layout's own title and summary.
		default: {
			break;
		}
		}

		return view;
	}

	/**
	 * The stored mode flag (1 time, 2 distance) equals the page position it belongs to. A page
	 * shows a formatted value only if it owns the saved interval and the value is positive. E.g.
	 * flag 2 with 5300 shows 5.30 km on page 2 (in an English locale), while page 1 shows the time
	 * placeholder.
	 */
	private String getIntervalString(final int currentPosition) {
		final SharedPreferences prefs = getSharedPreferences();
		int p = prefs.getInt(pref_intervals_key, 0);
		int val = prefs.getInt(pref_intervals_value, 0);
		String result;
		switch (currentPosition) {
		case 1:
			if (currentPosition == p && val > 0) {
				result = formatter.doubleToDuration(val);
			} else {
				result = context.getString(R.string.time_format);
			}
			break;
		case 2:
			if (currentPosition == p && val > 0) {
				result = formatter.doubleToDistance(val);
			} else {
				result = context.getString(R.string.distance_format);
			}
			break;
		default:
			result = "";
		}
		return result;
	}

	@Override
	public int getCount() {
		return values.length;
	}

	@Override
	public void destroyItem(final ViewGroup container, final int position, final Object view) {

		// Falls back to removing by index when no page object is given.
		if (view != null) {
			((ViewPager) container).removeView((View) view);
			} else {
			((ViewPager) container).removeViewAt(position);
		}
	}

	

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(final View v, final Object o) {

		return v == o;
	}

	private SharedPreferences getSharedPreferences() {

		// Created on first use and reused afterwards.
		if (this.preferences == null) {
			this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
		}

		return this.preferences;
	}
}
