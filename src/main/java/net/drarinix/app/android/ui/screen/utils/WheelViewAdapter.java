package net.drarinix.app.android.ui.screen.utils;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Interface for defining adapter for wheel view.
 */
public interface WheelViewAdapter {
	
	/**
	 * Returns count of items in wheel view
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();
	
	/**
	 * Returns view for empty item, 
	 * which could be put in begin of items list and in end of items list
	 * 
	 * @param convertView
	 *            the old view to reuse if possible. Note: You should check that
	 *            this view is non-null and of an appropriate type before using.
	 *            If it is not possible to convert this view to display the
	 *            correct data, this method can create a new view.
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel empty item view
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Returns view for wheel item with specified index
	 * 
	 * @param index
	 *            the item index
	 * @param convertView
	 *            the old view to reuse if possible. Note: You should check that
	 *            this view is non-null and of an appropriate type before using.
	 *            If it is not possible to convert this view to display the
	 *            correct data, this method can create a new view.
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel item view
	 */
	public View getItem(int index, View convertView, ViewGroup parent);
	
	
	/**
	 * A registered observer is meant to be told when the item set changes, so the wheel can
	 * re-read getItemsCount and rebuild its views.
	 */
	public void registerDataSetObserver(DataSetObserver observer);
	/**
	 * Remove observers that are no longer used, or the adapter keeps a reference to them.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);

}
