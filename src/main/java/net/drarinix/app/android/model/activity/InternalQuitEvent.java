package net.drarinix.app.android.model.activity;

/**
 * Stop the persistence thread.
 * 
 * 
 */
final class InternalQuitEvent implements Event {
}
