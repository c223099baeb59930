/*
 * Pager adapter that creates one page per key-figure entry, each an inflated layout whose summary
 * text shows the entry's title or, for speed, distance, duration and energy entries, its formatted
 * value. The pager type picks the text size: TOP uses the medium size, CENTER the large and BOTTOM
 * the small. Each page's key is its own view, and getItemPosition makes the pager rebuild every
 * page on each data change.
 */
package net.drarinix.app.android.ui.screen.utils;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.model.Keyfigure;

public class WorkoutPagerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<KeyFigureContainer> data;
	private PagerType type;

	public enum PagerType {
		TOP, CENTER, BOTTOM;
	};

	public WorkoutPagerAdapter(Context context, ArrayList<KeyFigureContainer> data, PagerType type) {
		this.context = context;
		this.data = data;
		this.type = type;
		this.formatter = new Formatter(Locale.US);

	}

	private final Formatter formatter;

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough here.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Instantiate the item. Here we add a layout for the item to the
		// same container that it will be shown in (the container will be
		// the ViewPager itself)
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_workout_item, null);
		((ViewPager) container).addView(view, 0);
		KeyFigureContainer data = this.data.get(position);
		TextView text = (TextView) view.findViewById(android.R.id.summary);
		// The title stays visible only for key-figure types not matched by the second switch; the
		// four matched types overwrite it with their value.
		text.setText(context.getString(this.data.get(position).title));
		switch (type) {
		case TOP:
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.picker_size_medium));
			break;
		case CENTER:
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.picker_size_large));
			break;
		case BOTTOM:
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.picker_size_small));
			break;

		default:
			break;
		}
		String value = null;
		switch (data.type) {

		case SPEED:
			value = formatter.doubleToSpeed(data.value);
			text.setText(value);
			break;
		case DISTANCE: 
			value = formatter.doubleToDistance(data.value);
			text.setText(value);
			break;
		case DURATION:
			value = formatter.doubleToDuration(data.value);
			text.setText(value);
			break;
		case ECO: 
			// 1 cal = 4,184 joule
			text.setText(Math.round((data.value/ 4184.0) * 100.0)/ 100.0 + " kcal");
			break;

		default:
			break;
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		// Removes by view when the key is known, and otherwise removes the child at that position.
		if (view != null)
			((ViewPager) container).removeView((View) view);
		else
			((ViewPager) container).removeViewAt(position);
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reporting every page as gone makes notifyDataSetChanged rebuild all pages from current
		// data.
		return PagerAdapter.POSITION_NONE;
	}

}
