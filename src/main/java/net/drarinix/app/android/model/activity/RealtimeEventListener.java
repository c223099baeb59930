/*
 * Declares a single callback method that receives an Event.
 */
package net.drarinix.app.android.model.activity;

/**
 * Callback-interface 
 * 
 *
 */
public interface RealtimeEventListener {
	public void onActivityLiveEvent(Event event);
}
