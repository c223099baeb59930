package net.drarinix.app.android.ui.screen.utils;

/*
 * Wheel changed listener interface. <p>The onChanged() method is called whenever current wheel positions is changed: <li>New Wheel position is set <li>Wheel view is scrolled
 */
public interface OnWheelChangedListener {

	/**
	 * Scrolling calls this as well, so implementations should stay light.
	 */
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue);

}
