package net.drarinix.app.android.ui.screen.utils.threads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.dni.EndpointException;
import net.drarinix.app.android.dni.LoginData;
import net.drarinix.app.android.dni.StringLoginData;
import net.drarinix.app.android.dni.bootstrap.Bootstrap;
import net.drarinix.app.android.dni.rest.ApiException;
import net.drarinix.app.android.thread.Result;

/**
 * an AsyncTask to test the login credentials.
 */
public class ValidationTask extends AsyncTask<String, String, Result> {
	/**
	 * the context from the ui.
	 */
	private final Context context;
	/**
	 * the (ui-)text view.
	 */
	private final TextView view;
	/**
	 * reference to the "online" (= tracking session) button.
	 */
	private final View onlineSport;
	/**
	 * the bootstrap instance.
	 */
	private final Bootstrap bootstrap;

	/**
	 * @param ctx
	 *            the android context.
	 * @param txt
	 *            the view to update.
	 * @param onlineButton
	 *            the "online" (= tracking session) button.
	 * @throws EndpointException
	 *             in error case.
	 */
	public ValidationTask(final Context ctx, final TextView txt, final View onlineButton)
		throws EndpointException {
		// context for
		// formattedString
		// and preferences
		this.context = ctx;
		// view to update.
		this.view = txt;

		// button to update
		// (visibility)
		this.onlineSport = onlineButton;

		// create the new bootstrap instance.
		this.bootstrap = new Bootstrap(this.context);
	}

	/**
	 * Runs on the UI thread before the background work starts, so the in-progress text is visible
	 * while the check runs.
	 */
	@Override
	protected void onPreExecute() {
		// set the text view to update behaviour.
		this.view.setText(R.string.user_validation_inprogress);
		super.onPreExecute();
	}

	/**
	 * Runs off the UI thread and must not touch views. It expects the login in params[0] and the
	 * password in params[1], and ignores any further values. A null value or one shorter than 2
	 * characters gives Incomplete without contacting the server.
	 */
	@Override
	protected Result doInBackground(final String... params) {
		Result result;

		// valid argument length?
		if (params.length >= 2) {
			final String login = params[0];
			final String password = params[1];

			// all set?
			if ((login != null)
				&& (password != null)
				&& (login.length() > 1)
				&& (password.length() > 1)) {
				// create required login data
				final LoginData creds = new StringLoginData(login,
															password);
				// Errors reported by the API map to FailureApi and other endpoint failures map to
				// DontKnow, so the UI can tell a server-side error apart from an unknown outcome.
				try {
					// try to update
					this.bootstrap.update(creds);

					// login data valid?
					if (this.bootstrap.isLoginValid()) {
						// success.
						result = new Result.Success();
					} else {
						// no success.
						result = new Result.Failure();
					}
				} catch (ApiException e) {
					// the API reported an error.
					result = new Result.FailureApi();
				} catch (EndpointException e) {
					// endpoint failure, result unknown.
					result = new Result.DontKnow();
				}
			} else {
				// credentials missing or too short.
				result = new Result.Incomplete();
			}
		} else {
			// must not happen (else it's a
			// programming error)
			result = new Result.DontKnow();
		}
		return result;
	}

	/**
	 * Runs on the UI thread. The first switch sets the status text, and the second updates the
	 * stored mid and the online button.
	 */
	@Override
	protected void onPostExecute(final Result result) {
		super.onPostExecute(result);

		// Format
		switch (result.type()) {
			case NEUTRAL:
				// unknown error
				this.view.setText(R.string.user_validation_unknown);
				break;
			case NEGATIVE:
				// login invalid
				this.view.setText(R.string.user_validation_invalid);
				break;
			case POSITIVE:
				// everything OK
				this.view.setText(R.string.user_validation_valid);
				break;
			case INCOMPLETE:
				// (local) data sets are
				// incomplete.
				this.view.setText(R.string.user_validation_incomplete);
				break;
			case FAILUREAPI:
				// communication error to
				// server
				this.view.setText(R.string.user_validation_communicationerror);
				break;
		}

		// update the member-id store
		final SharedPreferences.Editor edit =
			PreferenceManager.getDefaultSharedPreferences(context)
								.edit();
		// Every outcome other than POSITIVE clears the stored mid and hides the button, so a mid
		// from an earlier login never outlives a failed check.
		switch (result.type()) {
			// user could be identified, now store the belonging
			// mid into the
			// shared prefs.
			case POSITIVE:
				// extract the mid.
				final String theMid = this.bootstrap.getStringValue("member.mid");
				if ((theMid != null) && (theMid.length() > 0)) {
					// and set
					edit.putString(this.context.getString(R.string.pref_mid),
									theMid);
				} else {
					// The key is written as an empty string rather than removed, so readers see ""
					// instead of a missing value.
					edit.putString(this.context.getString(R.string.pref_mid),
									"");
				}
				// commit() writes synchronously, so the mid is stored before the button can be
				// used.
				edit.commit();

				// enable the online-button.
				if (context.getResources().getBoolean(R.bool.tailor_realtime)) {
					this.onlineSport.setVisibility(View.VISIBLE);
				}

				break;
			default:
				// something goes wrong.
				edit.putString(this.context.getString(R.string.pref_mid), "");
				edit.commit();

				// hide the online-button.
				this.onlineSport.setVisibility(View.GONE);

				break;
		}
	}
}
