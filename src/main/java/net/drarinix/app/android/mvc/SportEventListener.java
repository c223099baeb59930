/*
 * Callback receiving each event passed to Controller.fireSportEvent, on a background task.
 */
package net.drarinix.app.android.mvc;

public interface SportEventListener {

	public void onSportEvent(SportEvent event);

}
