/*
 * Checks the fitness toggle on the main screen and the preference plugin that it exposes to its
 * web page. Stored credentials reach the page through the Cordova bridge, and a second tap brings
 * back the sport tiles.
 */
package net.drarinix.app.android.ui.screen;

import static net.drarinix.app.android.ui.screen.UserSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.View;

import net.drarinix.app.android.AppLauncher;
import net.drarinix.app.android.brand.tanita.R;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FitnessTest {

	@Test
	public void fitnessPageGetsTheStoredLoginThroughItsPlugin() throws Exception {
		// The preferences are written before launch so that the plugin finds them when the page
		// asks; commit stores them synchronously.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("login", "anna").putString("password", "secret").putString("mid", "1001").commit();
		Activity main = AppLauncher.launch();
		CordovaWebView web = (CordovaWebView) main.findViewById(R.id.fitnessView);
		View tiles = main.findViewById(R.id.sportView);

		// The first tap shows the web view over the tiles, loads the bundled index page and
		// switches the icon.
		tap(main, "fitnessClicked");
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, tiles.getVisibility());
		assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(R.drawable.ic_sport,
				shadowOf(main.findViewById(R.id.iv_fitness).getBackground()).getCreatedFromResId());

		CordovaWebView.Bridge bridge = (CordovaWebView.Bridge) shadowOf(web).getJavascriptInterface(CordovaWebView.BRIDGE_NAME);
		// The credentials action answers with status OK and a message that holds the stored login
		// as username, together with the password.
		JSONObject answer = new JSONObject(bridge.exec("SharePreferencePlugin", "preference", "page1", "[\"credentials\"]"));
		assertEquals("OK", answer.getString("status"));
		assertEquals("anna", answer.getJSONObject("message").getString("username"));
		assertEquals("secret", answer.getJSONObject("message").getString("password"));
		// An action the plugin lacks gives an INVALID_ACTION status rather than an exception.
		assertEquals("INVALID_ACTION",
				new JSONObject(bridge.exec("SharePreferencePlugin", "unknown", "page2", "[]")).getString("status"));

		tap(main, "fitnessClicked");
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, tiles.getVisibility());
	}
}
