/*
 * Drives the app against a local PlatformServer that keeps its files in a temporary folder. Before
 * each test, the server gets one user and is started, and the app's bootstrap URL is pointed at
 * it. The tests then check four flows: the login check in settings, a workout upload, a live
 * session's event log, and a workout that goes on after the server stops. The server is stopped
 * after every test. Results are read from the app's screens and dialogs, and also from what the
 * server wrote under the temporary folder.
 */
package net.drarinix.app.android.ui.screen;

import static net.drarinix.app.android.ui.screen.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.drarinix.app.android.AppLauncher;
import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.dni.rt.RealtimeTelemetry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stub.platform.PlatformServer;

/** The app against the platform server stand-in on this machine: login check, upload, live. */
@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

	/**
	 * Each test gets a fresh folder, so uploads and sessions from one test never show up in
	 * another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PlatformServer server;
	private final UserSteps user = new UserSteps();

	@Before
	public void startServer() throws Exception {
		// Marks external storage as mounted so the app sees it as available for workout files.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new PlatformServer(0, folder.getRoot());
		// The third value is the member id that a valid login check must store as "mid".
		server.addUser("anna", "secret", "1001");
		server.start();
		// The server is created with port 0, so the URL is built from getPort() to reach the port
		// it actually listens on.
		prefs().edit().putString("url_bootstrap", "http://127.0.0.1:" + server.getPort() + "/bootstrap").commit();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
	}

	@Test
	public void loginCheckTellsValidInvalidIncompleteAndUnreachable() throws Exception {
		Activity main = AppLauncher.launch();
		tap(main, "settingsClicked");
		Activity settings = AppLauncher.next(main);
		View onlineSport = settings.findViewById(R.id.viewOnlineSport);

		// A valid login stores the member id and shows the online sport section.
		assertEquals("The login is valid", check(settings, "anna", "secret"));
		assertEquals("1001", prefs().getString("mid", null));
		assertEquals(View.VISIBLE, onlineSport.getVisibility());

		assertEquals("The login is invalid", check(settings, "anna", "wrong"));
		// An invalid login clears mid to an empty string and hides the section again.
		assertEquals("", prefs().getString("mid", null));
		assertEquals(View.GONE, onlineSport.getVisibility());

		// A one-letter login is reported as incomplete.
		assertEquals("The login is incomplete", check(settings, "a", "secret"));
		// Stopped only for the last check, so this one must report that the server is unreachable.
		server.stop();
		assertEquals("The server could not be reached", check(settings, "anna", "secret"));
	}

	@Test
	public void uploadSendsTheWorkoutAsAZip() throws Exception {
		// The wrong password is stored first so the upload is rejected.
		prefs().edit().putString("login", "anna").putString("password", "wrong").commit();
		Activity workout = user.openWorkout(AppLauncher.launch(), R.id.sportkind1);
		click(workout, R.id.ivStart);
		user.fixes(workout, 2);
		Activity detail = user.stop(workout);
		assertEquals("The upload was canceled", upload(detail));
		// File.list returns null for a folder that does not exist, so null proves the rejected
		// upload wrote nothing.
		assertEquals(null, new File(folder.getRoot(), "uploads").list());

		prefs().edit().putString("password", "secret").commit();
		// The same detail screen is reused; only the stored password changed.
		assertEquals("The workout was uploaded", upload(detail));

		// The server stores uploads in a folder named after the login.
		File[] uploads = new File(folder.getRoot(), "uploads/anna").listFiles();
		assertEquals(1, uploads.length);
		List<String> entries = new ArrayList<String>();
		ZipInputStream zip = new ZipInputStream(new FileInputStream(uploads[0]));
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
			// Entries may sit in subfolders inside the zip, so only the last part of each name is
			// compared.
			entries.add(new File(entry.getName()).getName());
		}
		zip.close();
		assertTrue(entries.toString(), entries.containsAll(List.of("metadata.properties", "_summary.android", "1.csv")));
	}

	@Test
	public void liveSessionGetsTheWorkoutAsItHappens() throws Exception {
		// Interval kind 1 with value 2 asks for a split every 2 seconds of duration, which the log
		// must show as split.dur.2.eq.
		prefs().edit().putString("login", "anna").putString("password", "secret")
				.putBoolean("onlinesport_enable", true).putInt("intervals", 1).putInt("intervals_value", 2).commit();
		Activity workout = user.openWorkout(AppLauncher.launch(), R.id.sportkind2);
		// Waiting for the live session to be prepared before start keeps "prepare" ahead of
		// "start" in the server's log.
		waitFor(RealtimeTelemetry.getInstance()::isPrepared);
		click(workout, R.id.ivStart);
		user.fixes(workout, 2);
		click(workout, R.id.ivPause);
		click(workout, R.id.ivResume);
		click(workout, R.id.ivMarker);
		user.fixes(workout, 1);
		user.stop(workout);

		// The first live session in a fresh server folder gets id 1.
		File session = new File(folder.getRoot(), "sessions/1");
		// readQuietly is used because the log may not exist yet; the wait ends only once it
		// records the stop.
		waitFor(() -> new File(session, "events.log").isFile() && readQuietly(new File(session, "events.log")).contains("stop"));
		String log = read(new File(session, "events.log"));
		List<String> commands = new ArrayList<String>();
		String snap = null;
		// Each line starts with its command. A snap line names its snapshot file in its second
		// field, and mark lines are left out of the order and checked as text below.
		for (String event : log.split("\n")) {
			String command = event.split(" ")[0];
			if (command.equals("snap")) {
				snap = read(new File(session, "snap-" + event.split(" ")[1] + ".csv"));
			} else if (!command.equals("mark")) {
				commands.add(command);
			}
		}
		assertEquals(List.of("prepare", "start", "pause", "continue", "stop"), commands);
		assertTrue(log, log.contains("serviceid=rt.live") && log.contains("rti=60000") && log.contains("aid=6"));
		assertTrue(log, log.contains("mark ") && log.contains("tag=section") && log.contains("tag=split.dur.2.eq"));
		// user.latitude was already advanced past the last fix, so one STEP is taken back to get
		// the last fix sent. For example, fixes at 52.5, 52.50003 and 52.50006 leave 52.50009, and
		// taking back one step gives 52.500060.
		assertTrue(snap, snap.startsWith("tme,") && snap.contains(String.format("%.6f", user.latitude - UserSteps.STEP)));
	}

	@Test
	public void liveWorkoutGoesOnWhenTheServerIsGone() throws Exception {
		prefs().edit().putString("login", "anna").putString("password", "secret")
				.putBoolean("onlinesport_enable", true).commit();
		Activity workout = user.openWorkout(AppLauncher.launch(), R.id.sportkind2);
		waitFor(RealtimeTelemetry.getInstance()::isPrepared);
		click(workout, R.id.ivStart);
		user.fixes(workout, 1);
		// The server goes away after one fix; the marker and six more fixes must still be recorded
		// locally.
		server.stop();
		click(workout, R.id.ivMarker);
		user.fixes(workout, 6);
		// Seven fixes about 3.3 m apart span six steps, roughly 20 m, which is shown as 0.02 km.
		assertEquals("0.02 km", text(user.stop(workout), R.id.tv_km));
	}

	/**
	 * Fills in both fields, taps refresh, and waits until the validation text is no longer the
	 * in-progress message; the final text is returned.
	 */
	private static String check(Activity settings, String login, String password) {
		((EditText) settings.findViewById(R.id.etUsername)).setText(login);
		((EditText) settings.findViewById(R.id.etUserpassword)).setText(password);
		tap(settings, "onRefresh");
		waitFor(() -> !text(settings, R.id.tvValidation).equals(settings.getString(R.string.user_validation_inprogress)));
		return text(settings, R.id.tvValidation);
	}

	/** Taps upload and returns the title of the dialog that tells how it went. */
	private static String upload(Activity detail) {
		tap(detail, "uploadClicked");
		// The progress dialog stays the latest dialog while the upload runs; once another dialog
		// replaces it, that is the result.
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
		result.dismiss();
		return String.valueOf(org.robolectric.Shadows.shadowOf(result).getTitle());
	}

	/**
	 * Used inside waitFor conditions, which cannot throw IOException; an empty string simply means
	 * the wait goes on.
	 */
	private static String readQuietly(File file) {
		try {
			return read(file);
		} catch (java.io.IOException ex) {
			return "";
		}
	}
}
