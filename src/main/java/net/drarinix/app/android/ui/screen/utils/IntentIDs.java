/*
 * String constants naming intent values for sport kind, activity, service state and finish; the
 * constructor throws, so no instance exists.
 */
package net.drarinix.app.android.ui.screen.utils;

public final class IntentIDs {
	
	private IntentIDs() {
		super();
		throw new AssertionError("forbidden");
	}
	
	public static final String SPORTKIND_ID     = "sportkind_id";
	public static final String ACTIVITY_ID      = "activity_id";
	public static final String SERVICE_STATE_ID = "service_state_id";
	public static final String ACTIVITY_FINISH  = "activity_finish";
}
