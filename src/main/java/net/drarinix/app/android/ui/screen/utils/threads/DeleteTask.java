/*
 * Deletes one stored finished activity off the UI thread while a non-cancelable progress dialog
 * covers the screen, then finishes the calling activity. When that activity was opened with
 * ACTIVITY_FINISH set to true, as FinishActivityTask does, the main screen is started first.
 */
package net.drarinix.app.android.ui.screen.utils.threads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.persistence.PersistenceManager;
import net.drarinix.app.android.ui.screen.Activity_Main;
import net.drarinix.app.android.ui.screen.utils.IntentIDs;

public class DeleteTask extends AsyncTask<String, String, Boolean> {

	private final Activity activity;
	private final ProgressDialog pDialog;
	private final long id;

	public DeleteTask(Activity activity, long id) {
		this.activity = activity;
		this.id = id;
		pDialog = new ProgressDialog(this.activity);
		pDialog.setMessage(activity.getText(R.string.workout_prepare_data));
		pDialog.setIndeterminate(true);
		pDialog.setCancelable(false);
	}

	/**
	 * Before starting background thread Show Progress Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pDialog.show();
	}

	/**
	 * Deleting the finished activity in background thread
	 * */
	@Override
	protected Boolean doInBackground(String... args) {
			// The deletion result is passed on to onPostExecute but does not change what happens
			// there.
			return PersistenceManager.getProvider().deleteFinishedActivity(id);
		
		
	}

	/**
	 * After completing background task Dismiss the progress dialog **
	 * */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		pDialog.dismiss();
		// The extra defaults to false, so a screen opened without it just finishes without
		// starting the main screen.
		boolean finish = activity.getIntent().getBooleanExtra(IntentIDs.ACTIVITY_FINISH, false);
		if(finish){
			activity.startActivity(new Intent(activity, Activity_Main.class));
		}
		activity.finish();

	}

}
