package net.drarinix.app.android.ui.screen.utils;

/**
 * Wheel item click listener interface.
 * <p>
 * The onItemClicked() method is called whenever a wheel item is clicked (new item is selected)
 */
public interface OnWheelClickedListener {
	
	/**
	 * itemIndex is the position of the clicked item, which becomes the new selection.
	 */
	public void onItemClicked(AbstractWheel wheel, int itemIndex);
	
}
