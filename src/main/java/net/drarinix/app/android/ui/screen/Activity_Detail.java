/*
 * Loads one finished workout from the persistence provider and shows its sport, start time,
 * duration, distance, average speed and average pace. onCreate only binds the text views and reads
 * the two format strings, while onResume re-reads the record on every return to the screen, so it
 * always reflects current storage. Each value goes through a Formatter before it reaches a view.
 * The button handlers reread the id from the launching intent: delete runs a DeleteTask after
 * confirmation, upload runs an UploadSportUnitTask with the injected services, and map opens the
 * map screen.
 */
package net.drarinix.app.android.ui.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.Date;
import java.util.Locale;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.dni.EndpointException;
import net.drarinix.app.android.dni.bootstrap.Bootstrap;
import net.drarinix.app.android.dni.dt.DelayedTelemetry;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.Summary;
import net.drarinix.app.android.persistence.FinishedActivity;
import net.drarinix.app.android.persistence.PersistenceManager;
import net.drarinix.app.android.persistence.PersistenceProvider;
import net.drarinix.app.android.ui.screen.utils.Formatter;
import net.drarinix.app.android.ui.screen.utils.IntentIDs;
import net.drarinix.app.android.ui.screen.utils.threads.DeleteTask;
import net.drarinix.app.android.ui.screen.utils.threads.UploadSportUnitTask;

import roboguice.activity.RoboActivity;

/**
 * Detail screen for one persisted workout, chosen by the IntentIDs.ACTIVITY_ID long extra. The
 * same id drives delete, upload and the map.
 */
public class Activity_Detail extends RoboActivity {

	/**
	 * Set in onResume and stays null when no record matches the id, in which case the views keep
	 * their layout text.
	 */
	private FinishedActivity activity = null;
	private TextView whatAndWhen;
	private TextView speed;
	private TextView pace;
	private TextView duration;
	private TextView distance;

	/**
	 * Read once in onCreate and applied in onResume; it wraps one already formatted speed or pace
	 * value.
	 */
	private String averageFormat;
	/**
	 * Filled with the sport's display name first and the formatted start date second.
	 */
	private String whatAndWhenFormat;

	@Inject
	private Bootstrap bootstrap = null;

	@Inject
	private DelayedTelemetry dt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// get elements
		whatAndWhen = (TextView) findViewById(R.id.tv_detailsummary);

		duration = (TextView) findViewById(R.id.tv_duratation);
		distance = (TextView) findViewById(R.id.tv_km);
		speed = (TextView) findViewById(R.id.tv_kmh);
		pace = (TextView) findViewById(R.id.tv_pace);

		// set texts
		whatAndWhenFormat = getString(R.string.data_value_sporttime);
		averageFormat = getString(R.string.data_value_average);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Intent calledWith = getIntent();
		// A missing extra yields -1, which is handed to the provider unchanged.
		long id = calledWith.getLongExtra(IntentIDs.ACTIVITY_ID, -1);

		PersistenceProvider provider = PersistenceManager.getProvider();
		activity = provider.getFinishedActivity(id);
		if (activity != null) {

			// Built with Locale.US rather than the device locale.
			Formatter formatter = new Formatter(Locale.US);
			Sportkind sportkind = activity.getSportkind();
			Summary summary = activity.getSummary();

			String sportkindName = sportkind.getDisplayName();
			// The summary's creation timestamp is treated as epoch milliseconds by the Date
			// constructor.
			long tme = summary.getCreationTimestamp();
			Date published = new Date(tme);
			String when = formatter.dateToFullString(published);
			String text = formatter.format(whatAndWhenFormat, sportkindName, when);
			whatAndWhen.setText(text);

			Keyfigure durationKeyfigure = summary.getKeyfigure(Keyfigure.Type.DURATION);
			Keyfigure distanceKeyfigure = summary.getKeyfigure(Keyfigure.Type.DISTANCE);
			Keyfigure speedKeyfigure = summary.getKeyfigure(Keyfigure.Type.SPEED);
			Keyfigure paceKeyfigure = summary.getKeyfigure(Keyfigure.Type.PACE);

			// NaN marks a missing keyfigure and goes to the formatter as is; the same fallback is
			// used for distance and speed.
			double durationValue = (durationKeyfigure != null) ? durationKeyfigure.getValue() : Double.NaN;
			String durationValueFormatted = formatter.doubleToDuration(durationValue);
			duration.setText(durationValueFormatted);

			double distanceValue = (distanceKeyfigure != null) ? distanceKeyfigure.getValue() : Double.NaN;
			String distanceValueFormatted = formatter.doubleToDistance(distanceValue);
			distance.setText(distanceValueFormatted);

			double speedValue = (speedKeyfigure != null) ? speedKeyfigure.getValue() : Double.NaN;
			String speedAverageValueFormatted = formatter.doubleToSpeed(speedValue);
			String speedAverageFormatted = formatter.format(averageFormat, speedAverageValueFormatted);

			speed.setText(speedAverageFormatted);

			// Without a pace keyfigure, pace is the reciprocal of speed: a speed of 0.25 gives
			// 4.0. A speed of 0 gives Infinity under double division, not an exception, and with
			// no speed either the result is NaN.
			double paceValue = (paceKeyfigure != null) ? paceKeyfigure.getValue() : ((speedKeyfigure != null) ? 1.0 / speedKeyfigure.getValue() : Double.NaN);
			String paceAverageValueFormatted = formatter.doubleToPace(paceValue);
			String paceAverageFormatted = formatter.format(averageFormat, paceAverageValueFormatted);
			pace.setText(paceAverageFormatted);
		}
	}

	public void onBackPressed() {
		// IntentIDs.ACTIVITY_FINISH marks arrival straight from a finished workout. The main
		// screen finished itself when the workout started, so it is opened again here.
		boolean fromWorkout = getIntent().getBooleanExtra(IntentIDs.ACTIVITY_FINISH, false);
		if (fromWorkout) {
			Intent intent = new Intent(this, Activity_Main.class);
			startActivity(intent);
		} else {
			finish();
		}
		// Runs after either branch, so this screen closes in both cases.
		super.onBackPressed();
	}

	public void deleteClicked(View v) {
		// Instantiating an Alert Dialog
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle(getString(R.string.detail_delete_title));
		alertDialog.setMessage(getString(R.string.detail_delete_description));
		alertDialog.setPositiveButton(getString(R.string.button_delete), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The id is read from the intent at click time, not from the loaded record.
				long id = getIntent().getLongExtra(IntentIDs.ACTIVITY_ID, -1);
				DeleteTask deleteTask = new DeleteTask(Activity_Detail.this, id);
				deleteTask.execute();
			}
		});
		// on pressing cancel button
		alertDialog.setNegativeButton(getString(R.string.button_cancel_title), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		// Showing Alert Message
		alertDialog.show();

	}

	public void uploadClicked(View v) {
		// The catch shows that creating or starting the task can raise EndpointException; it is
		// only logged and the user sees nothing.
		try {
			long id = getIntent().getLongExtra(IntentIDs.ACTIVITY_ID, -1);

			// Hands on the services that RoboGuice injected into this activity.
			UploadSportUnitTask uploadTask = new UploadSportUnitTask(Activity_Detail.this, bootstrap, dt);
			uploadTask.execute(id);

		}
		catch (EndpointException e) {
			Log.e(Activity_Detail.class.getName(), "Shit: Upload failed", e);
		}
	}

	public void mapClicked(View view) {
		Intent i = new Intent(Activity_Detail.this, Activity_DetailMap.class);
		long id = getIntent().getLongExtra(IntentIDs.ACTIVITY_ID, -1);
		// Forwards the same id under the same key, which the map screen reads back.
		i.putExtra(IntentIDs.ACTIVITY_ID, id);
		startActivity(i);
	}

}
