package net.drarinix.app.android.ui.screen.utils.threads;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.concurrent.Callable;

import net.drarinix.app.android.ui.screen.Activity_Detail;
import net.drarinix.app.android.ui.screen.utils.IntentIDs;

public class FinishActivityTask implements Callable<Void> {
	private final Activity activity;
	private final DialogInterface dialog;
	private final long id;
	private Intent intent;

	public FinishActivityTask(Activity activity, long id,DialogInterface dialog) {
		this.activity = activity;
		this.id = id;
		this.dialog = dialog;
		// DeleteTask reads IntentIDs.ACTIVITY_FINISH from its activity's intent and opens the main
		// screen before closing.
		this.intent = new Intent(activity, Activity_Detail.class);
		this.intent.putExtra(IntentIDs.ACTIVITY_ID, id);
		this.intent.putExtra(IntentIDs.ACTIVITY_FINISH, true);
		
	}

	

	

	/**
	 * Opens the detail screen, dismisses the dialog and finishes the activity
	 * @return null
	 * @throws Exception 
	 * */
	@Override
	public Void call() throws Exception {
		// Started while this activity is still alive. Finishing comes last.
		activity.startActivity(intent);
		dialog.dismiss();
		activity.finish();
		return null;
	}
}
