/*
 * Uploads the upload file of a stored finished activity in the background behind a non-cancelable
 * progress dialog, then shows an alert naming the outcome. Before uploading, it fills the
 * bootstrap from the login data in preferences when it holds no values, and it skips an id while
 * the login is not valid. On failure the alert also offers a button that opens the settings
 * screen.
 */
package net.drarinix.app.android.ui.screen.utils.threads;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.dni.EndpointException;
import net.drarinix.app.android.dni.LoginData;
import net.drarinix.app.android.dni.PreferencesLoginData;
import net.drarinix.app.android.dni.bootstrap.Bootstrap;
import net.drarinix.app.android.dni.dt.DelayedTelemetry;
import net.drarinix.app.android.dni.rest.ApiException;
import net.drarinix.app.android.persistence.PersistenceManager;
import net.drarinix.app.android.ui.screen.Activity_Settings;

public class UploadSportUnitTask extends AsyncTask<Long, Long, Boolean> {

	private final Activity activity;
	private final ProgressDialog pDialog;
	private final DelayedTelemetry dt;
	private  final Bootstrap bootstrap;
	
	public UploadSportUnitTask(Activity activity, Bootstrap bootstrap, DelayedTelemetry dt)
			throws EndpointException {
		this.activity = activity;
		this.bootstrap = bootstrap;
		this.dt = dt;
		pDialog = new ProgressDialog(this.activity);
		pDialog.setMessage(activity.getString(R.string.upload_running));
		pDialog.setIndeterminate(false);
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
	 * Uploading the activity file in background thread
	 * */
	@Override
	protected Boolean doInBackground(Long... args) {
		// Only the first id with a valid login is uploaded, because its upload result is returned
		// at once; later ids are not tried.
		for (Long id : args) {
			try {
				// The upload file is obtained before the login check, so it is requested even for
				// ids skipped below. An IOException, ApiException or EndpointException ends the
				// loop with false.
				File uploadFile = PersistenceManager.getProvider().getFinishedActivity(id).getUploadFile();
				// is bootstrap before?
				if (!bootstrap.hasValues()) {
					// try to login
					LoginData loginDataPref = new PreferencesLoginData(activity);
					bootstrap.update(loginDataPref);
				}
				// if still no login data exist, nothing to do
				if(!bootstrap.isLoginValid())continue;
				return dt.upload(uploadFile);
			} catch (IOException e) {
				Log.e(UploadSportUnitTask.class.getName(), "Couldnt create Zip from Activity", e);
				return false;
			} catch (ApiException e) {
				Log.e(UploadSportUnitTask.class.getName(), "Error to Upload file", e);
				return false;
			} catch (EndpointException e) {
				Log.e(UploadSportUnitTask.class.getName(), "Error to Upload file", e);
				return false;
			}
		}
		// Reached with no ids or when no id had a valid login.
		return false;
	}

	/**
	 * After completing background task Dismiss the progress dialog **
	 * */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		pDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		int msgID = R.string.upload_canceled;
		// The title starts as the canceled message and switches to the finished one only on
		// success.
		if (result) {
			msgID = R.string.upload_finished;
		}
		AlertDialog dialog = builder.setTitle(msgID).create();
		
		dialog.setButton(DialogInterface.BUTTON_POSITIVE,activity.getString(android.R.string.ok),
				new DialogInterface.OnClickListener() {
					// Dismisses the dialog handed to the listener, which is this alert.
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		
		// The settings button is added only after a failure; it starts the settings screen from
		// the alert.
		if (!result) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,activity.getString(R.string.title_settingsscreen),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							activity.startActivity(new Intent(activity, Activity_Settings.class));	
						}
					});
		}
		dialog.show();
		

	}

}
