/*
 * Supplies wheel rows for a closed integer range. getItemsCount counts min through max inclusive,
 * and getItem styles a row through getEmptyItem before writing min plus the index with the format.
 * Observers register with the DataSetObservable held here.
 */
package net.drarinix.app.android.ui.screen.utils;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Locale;

/**
 * Wheel items for the numbers from min to max, each written with a format such as "%02d"; item
 * index 0 is min.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final Context context;
	private final int minValue;
	private final int maxValue;
	private final String format;
	private final DataSetObservable observers = new DataSetObservable();

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public int getItemsCount() {
		// The count is inclusive: min 0 and max 59 give 60 items, and a max below min gives zero
		// or less.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = getEmptyItem(convertView, parent);
		// Locale.US keeps the digits Western whatever the device locale; with "%02d" and min 0,
		// index 5 shows "05".
		view.setText(String.format(Locale.US, format, minValue + index));
		return view;
	}

	@Override
	public TextView getEmptyItem(View convertView, ViewGroup parent) {
		// A TextView that is passed in is reused and reset to blank text, so a recycled row never
		// keeps an older number.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText("");
		view.setGravity(Gravity.CENTER);
		view.setTextSize(24);
		view.setTextColor(Color.BLACK);
		view.setTypeface(Typeface.DEFAULT_BOLD);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.unregisterObserver(observer);
	}
}
