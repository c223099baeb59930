package net.drarinix.app.android.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.ViewAnimator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import net.drarinix.app.android.AppLauncher;
import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.mvc.Controller;
import net.drarinix.app.android.mvc.SportEvent;
import net.drarinix.app.android.mvc.SportEventListener;
import net.drarinix.app.android.service.TelemetryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Records workouts the way a user does: a tile, play, GPS fixes coming in, the buttons, stop. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

	/** About 3.3 m north per fix. */
	private static final double STEP = 0.00003;

	private double latitude = 52.5;

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void recordsPausesMarksAndKeepsAWorkout() throws Exception {
		prefs().putString("weight", "70").putInt("intervals", 1).putInt("intervals_value", 2).commit();
		Activity workout = openWorkout(AppLauncher.launch(), R.id.sportkind1);
		click(workout, R.id.ivStart);
		fixes(workout, 4);
		assertTrue(shownOnSwitcher(workout, R.id.ivPause));
		assertTrue(shownOnSwitcher(workout, R.id.ivStop));
		List<String> texts = AppLauncher.visibleTexts(workout.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("00:00:03") || texts.contains("00:00:04"));
		assertTrue(texts.toString(), texts.contains("0.01 km"));

		click(workout, R.id.ivUnlock);
		assertTrue(shownOnSwitcher(workout, R.id.ivLock));
		click(workout, R.id.ivPause);
		assertTrue(shownOnSwitcher(workout, R.id.ivPause));
		click(workout, R.id.ivLock);
		assertTrue(shownOnSwitcher(workout, R.id.ivUnlock));
		click(workout, R.id.ivPause);
		waitFor(() -> TelemetryService.getServiceState() == SportEvent.Type.REPORT_PAUSE);
		assertTrue(shownOnSwitcher(workout, R.id.ivResume));
		click(workout, R.id.ivResume);
		waitFor(() -> shownOnSwitcher(workout, R.id.ivPause));
		click(workout, R.id.ivMarker);
		waitFor(() -> "Mark set".equals(ShadowToast.getTextOfLatestToast()));
		fixes(workout, 2);

		Activity detail = stop(workout);
		assertEquals(Activity_Detail.class, detail.getClass());
		String summary = text(detail, R.id.tv_detailsummary);
		assertTrue(summary, summary.startsWith("Running on "));
		assertTrue(text(detail, R.id.tv_duratation).matches("00:00:0[5-9]"));
		assertEquals("0.02 km", text(detail, R.id.tv_km));

		File folder = folders().get(0);
		assertTrue(new File(folder, "metadata.properties").isFile());
		assertTrue(new File(folder, "_summary.android").isFile());
		String csv = read(new File(folder, "1.csv"));
		assertTrue(csv, csv.contains(String.format("%.6f", latitude - STEP)));
		assertTrue(csv, csv.contains("eco"));
		String marks = marks(folder);
		assertTrue(marks, marks.contains("tag.0=section"));
		assertTrue(marks, marks.contains("tag.0=pause") && marks.contains("tag.0=continue"));
		assertTrue(marks, marks.contains("tag.0=split.dur.2.eq"));
	}

	@Test
	public void secondWorkoutRunsAloneUnpausedAndApart() throws Exception {
		prefs().putInt("intervals", 2).putInt("intervals_value", 5).commit();
		Activity workout = openWorkout(AppLauncher.launch(), R.id.sportkind2);
		click(workout, R.id.ivStart);
		fixes(workout, 4);
		click(workout, R.id.ivPause);
		waitFor(() -> TelemetryService.getServiceState() == SportEvent.Type.REPORT_PAUSE);
		Activity detail = stop(workout);
		File first = folders().get(0);
		String firstMarks = marks(first);
		assertTrue(firstMarks, firstMarks.contains("tag.0=split.dst.5.eq"));

		AtomicInteger stops = new AtomicInteger();
		SportEventListener counter = event -> {
			if (event.getType() == SportEvent.Type.REPORT_STOP) {
				stops.incrementAndGet();
			}
		};
		Controller.getInstance().registerEventListener(counter);
		shadowOf(detail).getNextStartedActivity();
		detail.onBackPressed();
		Activity main = AppLauncher.next(detail);
		Activity second = openWorkout(main, R.id.sportkind1);
		click(second, R.id.ivStart);
		waitFor(() -> TelemetryService.getServiceState() == SportEvent.Type.REPORT_START);
		fixes(second, 2);
		assertTrue(shownOnSwitcher(second, R.id.ivPause));
		stop(second);
		Thread.sleep(1000);

		assertEquals(1, stops.get());
		assertEquals(2, folders().size());
		assertEquals(firstMarks, marks(first));
		assertFalse(read(new File(first, "1.csv")).contains(String.format("%.6f", latitude - STEP)));
	}

	@Test
	public void cancelReturnsToMain() {
		Activity workout = openWorkout(AppLauncher.launch(), R.id.sportkind3);
		click(workout, R.id.ivCancel);
		assertEquals(Activity_Main.class, AppLauncher.next(workout).getClass());
		assertTrue(workout.isFinishing());
	}

	private Activity openWorkout(Activity main, int tile) {
		TelemetryService before = TelemetryService.getInstance();
		main.findViewById(tile).performClick();
		Activity workout = AppLauncher.next(main);
		assertEquals(Activity_Workout.class, workout.getClass());
		waitFor(() -> TelemetryService.getInstance() != before);
		return workout;
	}

	private void fixes(Activity workout, int count) throws InterruptedException {
		LocationManager manager = (LocationManager) workout.getSystemService(Context.LOCATION_SERVICE);
		for (int i = 0; i < count; i++) {
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(latitude);
			fix.setLongitude(13.4);
			fix.setAccuracy(5);
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(manager).simulateLocation(fix);
			latitude += STEP;
			Thread.sleep(1000);
			ShadowLooper.idleMainLooper();
		}
	}

	/** Stops the workout and returns the screen that opens when the data is kept. */
	private Activity stop(Activity workout) {
		click(workout, R.id.ivStop);
		Activity[] next = new Activity[1];
		waitFor(() -> (next[0] = AppLauncher.next(workout)) != null);
		assertTrue(workout.isFinishing());
		return next[0];
	}

	private static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		ShadowLooper.idleMainLooper();
	}

	private static boolean shownOnSwitcher(Activity activity, int id) {
		ViewAnimator switcher = (ViewAnimator) activity.findViewById(id).getParent();
		return switcher.getCurrentView().getId() == id;
	}

	private static String text(Activity activity, int id) {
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

	private static android.content.SharedPreferences.Editor prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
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

	private static String marks(File folder) throws IOException {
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
}
