/*
 * Start screen with four sport shortcut images filled from the favorite sport kinds, plus an
 * embedded Cordova web view that the fitness button swaps in for the sport area. The fitness
 * button is shown only when stored login, password and mid preferences pass a length check.
 * Lifecycle callbacks are forwarded to the web view as Cordova document events and to its plugin
 * manager. As a CordovaInterface, the activity gives plugins itself as the host activity and the
 * app's shared executor. Choosing a sport stores the kind on TelemetryService, starts the workout
 * screen and finishes this one.
 */
package net.drarinix.app.android.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.sportkind.SportkindManager;
import net.drarinix.app.android.service.TelemetryService;
import net.drarinix.app.android.thread.Executor;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.slf4j.Logger;

import roboguice.activity.RoboActivity;

public class Activity_Main extends RoboActivity implements CordovaInterface {
	private static final Logger LOG = LoggerFactory.logger();

	/**
	 * Layout ids of the four shortcut slots in display order; slot i shows favorite i.
	 */
	private final List<Integer> sportViews = new ArrayList<Integer>();

	@Inject
	private SportkindManager sportkindManager;

	private CordovaWebView cwv;
	private RelativeLayout sportView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		cwv = (CordovaWebView) findViewById(R.id.fitnessView);

		sportView = (RelativeLayout) findViewById(R.id.sportView);
		// Reads the Cordova configuration for this activity in onCreate, before any page is loaded
		// into the web view.
		Config.init(this);

		sportViews.clear();
		sportViews.add(R.id.sportkind1);
		sportViews.add(R.id.sportkind2);
		sportViews.add(R.id.sportkind3);
		sportViews.add(R.id.sportkind4);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded on each start so a change made on the sport list screen appears on return. The
		// favorites list needs at least as many entries as there are slots (four), or get(i)
		// throws IndexOutOfBoundsException.
		List<Sportkind> favs = sportkindManager.getFavorites();
		Resources res = getResources();

		for (int i = 0; i < sportViews.size(); i++) {
			int id = sportViews.get(i);
			ImageView sport = (ImageView) findViewById(id);

			Sportkind kind = favs.get(i);

			sport.setImageDrawable(res.getDrawable(kind.getDrawableId()));
			// sportClicked reads this tag back to learn which kind was chosen.
			sport.setTag(kind);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		String username = pref.getString(getString(R.string.pref_login), "");
		String password = pref.getString(getString(R.string.pref_password), "");
		String mid = pref.getString(getString(R.string.pref_mid), "");

		// All three must hold: a non-empty login, a password longer than 4 characters and a
		// non-empty mid. A password "abcd" hides the button, and so do the empty defaults.
		if (username.length() > 0 && password.length() > 4 && mid.length() > 0) {
			findViewById(R.id.btn_fitness).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_fitness).setVisibility(View.GONE);
		}

		// The script wraps the event in try/catch, so a page without cordova only logs to the JS
		// console.
		this.cwv.loadUrl("javascript:try{cordova.fireDocumentEvent('resume');}catch(e){console.log('exception firing resume event from native');};");
		if (cwv.pluginManager != null) {
			cwv.pluginManager.onResume(true);
		}
	}

	/**
	 * Called when the system is about to start resuming a previous activity.
	 */
	@Override
	public void onPause() {
		super.onPause();
		this.cwv.loadUrl("javascript:try{cordova.fireDocumentEvent('pause');}catch(e){console.log('exception firing pause event from native');};");
		if (cwv.pluginManager != null) {
			cwv.pluginManager.onPause(true);
		}
	}

	/**
	 * Called when the activity is finishing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (cwv != null) {
			this.cwv.loadUrl("javascript:try{cordova.require('cordova/channel').onDestroy.fire();}catch(e){console.log('exception firing destroy event from native');};");

			// Load blank page so that JS will stop executing.
			this.cwv.loadUrl("about:blank");
			// Runs after the page is replaced with a blank one.
			this.cwv.handleDestroy();
		}

	}

	public void settingsClicked(View v) {
		Intent i = new Intent(Activity_Main.this, Activity_Settings.class);
		startActivity(i);
	}

	public void sportClicked(View view) {
		Sportkind kind = (Sportkind) view.getTag();
		Intent toWorkout = new Intent(Activity_Main.this, Activity_Workout.class);
		// The chosen kind travels through a static setter on TelemetryService, not as an intent
		// extra.
		TelemetryService.setSportkind(kind);
		startActivity(toWorkout);
		// Main closes here; the detail screen's back handling opens it again after a workout.
		finish();
	}

	public void fitnessClicked(View view) {
		// Toggles between the web view and the sport area and switches the button icon to match.
		if (cwv.isShown()) {
			cwv.setVisibility(View.GONE);
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_fitness);
			imageView.setBackgroundResource(R.drawable.ic_scale);
			sportView.setVisibility(View.VISIBLE);

		} else {
			ImageView imageView = (ImageView) view.findViewById(R.id.iv_fitness);
			imageView.setBackgroundResource(R.drawable.ic_sport);
			// The local index page is loaded again every time the web view is shown.
			this.cwv.loadUrl("file:///android_asset/www/index.html", 60000);
			cwv.setVisibility(View.VISIBLE);
			sportView.setVisibility(View.GONE);
		}
	}

	public void changeSportClicked(View view) {
		Intent toChooseSport = new Intent(Activity_Main.this, Activity_SportkindList.class);
		startActivity(toChooseSport);
	}

	public void detaillistClicked(View v) {
		Intent i = new Intent(Activity_Main.this, Activity_DetailList.class);
		startActivity(i);
	}

	public void logoClicked(View view) {

		String siteUrlString = getString(R.string.brand_url_site);
		Uri siteUrl = Uri.parse(siteUrlString);

		Intent showBrowser = new Intent(Intent.ACTION_VIEW, siteUrl);

		startActivity(showBrowser);

	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
	}

	@Override
	public void setActivityResultCallback(CordovaPlugin plugin) {
		this.activityResultCallback = plugin;

	}

	@Override
	public Object onMessage(String id, Object data) {
		LOG.debug("onMessage(" + id + "," + data + ")");
		if ("exit".equals(id)) {
			LOG.debug("onMessage called exit");
		}
		return null;
	}

	@Override
	public ExecutorService getThreadPool() {
		// Plugins share the app-wide executor rather than a pool of their own.
		return Executor.getInstance().getExecutorService();
	}

	private CordovaPlugin activityResultCallback;

}
