/*
 * List adapter that shows saved workouts, one row per FinishedActivity, with sport icon, sport
 * name, distance, duration and creation time. getView reuses or inflates a row and hands it to
 * setView. setView fills each child view only when it has the expected type, formats the numbers
 * through Formatter and tags the row with its workout.
 */
package net.drarinix.app.android.ui.screen.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.Summary;
import net.drarinix.app.android.persistence.FinishedActivity;

public class PersistenceActivityListAdapter extends BaseAdapter {

	private final Context context;
	private final LayoutInflater inflater;
	private final List<FinishedActivity> workouts;

	public PersistenceActivityListAdapter(final Context context, final List<FinishedActivity> workouts) {

		super();

		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.workouts = workouts;
	}

	@Override
	public int getCount() {

		return this.workouts.size();
	}

	@Override
	public Object getItem(final int position) {

		return this.workouts.get(position);
	}

	@Override
	public long getItemId(final int position) {

		// Ids are list positions, so an entry's id changes when entries before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {

		View v = convertView;

		// A recycled row already has the right layout and is simply refilled.
		if (v == null) {
			v = this.inflater.inflate(R.layout.view_detaillist_item, parent, false);
			} else {
			// do nothing
		}

		final FinishedActivity workout = this.workouts.get(position);
		setView(v, workout);

		return v;
	}

	protected void setView(final View view, final FinishedActivity workout) {

		View v;
		// A null workout leaves the row's contents and tag unchanged.
		if (workout != null) {

			// icon
			final Sportkind kind = workout.getSportkind();
			v = view.findViewById(android.R.id.icon);
			if (v instanceof ImageView) {
				final Resources res = this.context.getResources();
				final int drawableId = kind.getDrawableId();
				final Drawable kindIcon = res.getDrawable(drawableId);
				((ImageView) v).setImageDrawable(kindIcon);
				} else {
				// do nothing
			}

			// kind
			v = view.findViewById(R.id.kind);
			if (v instanceof TextView) {
				final String kindName = kind.getDisplayName();
				((TextView) v).setText(kindName);
				} else {
				// do nothing
			}

			final Summary summary = workout.getSummary();
			// The US locale gives a decimal point, e.g. 5300 m becomes 5.30 km and 3723 s becomes
			// 01:02:03.
			final Formatter formatter = new Formatter(Locale.US);

			v = view.findViewById(R.id.distance);
			if (v instanceof TextView) {
				final Keyfigure distance = summary.getKeyfigure(Keyfigure.Type.DISTANCE);
				// A missing distance key figure is passed as NaN, which prints the placeholder
				// --,-- km; a missing duration likewise prints --:--:--.
				final String distanceString = formatter.doubleToDistance(distance != null ? distance.getValue()
						: Double.NaN);
				((TextView) v).setText(distanceString);
				} else {
				// do nothing
			}

			v = view.findViewById(R.id.duration);
			if (v instanceof TextView) {
				final Keyfigure duration = summary.getKeyfigure(Keyfigure.Type.DURATION);
				final String durationString = formatter.doubleToDuration(duration != null ? duration.getValue()
						: Double.NaN);
				((TextView) v).setText(durationString);
				} else {
				// do nothing
			}

			v = view.findViewById(R.id.when);
			if (v instanceof TextView) {
				final long creation = summary.getCreationTimestamp();
				final Date date = new Date(creation);
				// Prints the creation time as day.month.year hours:minutes with two-digit fields.
				final String dateString = formatter.dateToFullString(date);
				((TextView) v).setText(dateString);
				} else {
				// do nothing
			}

			// The tag lets click handlers recover the workout from the row view.
			view.setTag(workout);

		}
	}

}
