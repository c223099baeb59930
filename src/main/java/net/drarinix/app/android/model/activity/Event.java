package net.drarinix.app.android.model.activity;

/**
 * An Event adds some Data to an Activity, the event is (being) persisted to 
 * an Activity.
 *  
 *
 */
public interface Event {

}
