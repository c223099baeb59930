package net.drarinix.app.android.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ViewAnimator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.drarinix.app.android.AppLauncher;
import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.service.TelemetryService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What a user does in the app, step by step: open a workout, walk with GPS fixes, tap, wait. */
class UserSteps {

	/** About 3.3 m north per fix. */
	static final double STEP = 0.00003;

	/** Where the next fix is. */
	double latitude = 52.5;

	/** Taps a sport tile on the main screen and returns the workout screen once its service runs. */
	Activity openWorkout(Activity main, int tile) {
		main.findViewById(tile).performClick();
		return workoutFrom(main);
	}

	/** The workout screen that the given screen opened, once its service runs. */
	static Activity workoutFrom(Activity from) {
		TelemetryService before = TelemetryService.getInstance();
		Activity workout = AppLauncher.next(from);
		assertEquals(Activity_Workout.class, workout.getClass());
		waitFor(() -> TelemetryService.getInstance() != before);
		return workout;
	}

	/** GPS fixes one second apart, each in a scan of its own. */
	void fixes(Activity workout, int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			fix(workout);
			Thread.sleep(1000);
			ShadowLooper.idleMainLooper();
		}
	}

	/** One GPS fix a step further north. */
	void fix(Activity workout) {
		LocationManager manager = (LocationManager) workout.getSystemService(Context.LOCATION_SERVICE);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(13.4);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(manager).simulateLocation(fix);
		latitude += STEP;
	}

	/** Stops the workout and returns the screen that opens when the data is kept. */
	Activity stop(Activity workout) {
		click(workout, R.id.ivStop);
		Activity[] next = new Activity[1];
		waitFor(() -> (next[0] = AppLauncher.next(workout)) != null);
		assertTrue(workout.isFinishing());
		// The looper runs on, as on a device, and ends the unbound service.
		ShadowLooper.idleMainLooper();
		return next[0];
	}

	static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		ShadowLooper.idleMainLooper();
	}

	static boolean shownOnSwitcher(Activity activity, int id) {
		ViewAnimator switcher = (ViewAnimator) activity.findViewById(id).getParent();
		return switcher.getCurrentView().getId() == id;
	}

	static String text(Activity activity, int id) {
		return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
	}

	/** Idles the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
				throw new AssertionError(ex);
			}
		}
	}

	/** The app's default preferences. */
	static android.content.SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** The workout folders, oldest first. */
	static List<File> folders() {
		File base = new File(Environment.getExternalStorageDirectory(),
				"Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files/sport");
		List<File> list = new ArrayList<File>();
		String[] names = base.list();
		assertNotNull(names);
		java.util.Arrays.sort(names);
		for (String name : names) {
			list.add(new File(base, name));
		}
		return list;
	}

	static String marks(File folder) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (File file : folder.listFiles()) {
			if (file.getName().endsWith(".mrk")) {
				sb.append(read(file)).append('\n');
			}
		}
		return sb.toString();
	}

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The view whose android:onClick names the handler. */
	static View findByOnClick(View view, String handler) {
		if (view.hasOnClickListeners() && view.getContext() instanceof Activity) {
			try {
				java.lang.reflect.Field f = View.class.getDeclaredField("mListenerInfo");
				f.setAccessible(true);
				Object info = f.get(view);
				java.lang.reflect.Field l = info.getClass().getDeclaredField("mOnClickListener");
				l.setAccessible(true);
				Object listener = l.get(info);
				java.lang.reflect.Field m = listener.getClass().getDeclaredField("mMethodName");
				m.setAccessible(true);
				if (handler.equals(m.get(listener))) {
					return view;
				}
			} catch (ReflectiveOperationException ex) {
				// not a declared onClick handler
			}
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByOnClick(group.getChildAt(i), handler);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the control whose android:onClick names the handler. */
	static void tap(Activity activity, String handler) {
		View control = findByOnClick(activity.getWindow().getDecorView(), handler);
		assertTrue(handler, control != null && control.performClick());
		ShadowLooper.idleMainLooper();
	}
}
