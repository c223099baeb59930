/*
 * Records workouts through the workout screen the way a user does. Each test opens a workout from
 * a main tile, taps start, feeds GPS fixes through UserSteps, and uses pause, resume, lock, marker
 * and stop. The results are checked on screen, in the Detail screen, and in the files written to
 * the newest workout folders. The user object's latitude moves one STEP north per fix, and the CSV
 * checks use it to find the last fix written.
 */
package net.drarinix.app.android.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.drarinix.app.android.ui.screen.UserSteps.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.util.List;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Records workouts the way a user does: a tile, play, GPS fixes coming in, the buttons, stop. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

	/**
	 * Keeps the latitude of the next fix across all steps of one test.
	 */
	private final UserSteps user = new UserSteps();

	@Before
	public void mountStorage() {
		// Workout files are written to external storage, so it is marked mounted before every
		// test.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void recordsPausesMarksAndKeepsAWorkout() throws Exception {
		// Duration intervals every 2 seconds must leave split.dur.2.eq marks.
		prefs().edit().putString("weight", "70").putInt("intervals", 1).putInt("intervals_value", 2).commit();
		Activity workout = user.openWorkout(AppLauncher.launch(), R.id.sportkind1);
		click(workout, R.id.ivStart);
		user.fixes(workout, 4);
		assertTrue(shownOnSwitcher(workout, R.id.ivPause));
		assertTrue(shownOnSwitcher(workout, R.id.ivStop));
		List<String> texts = AppLauncher.visibleTexts(workout.getWindow().getDecorView());
		// Four fixes one second apart must show at least two seconds elapsed.
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("00:00:0[2-9]")));
		// Four fixes span three steps, about 10 m, shown as 0.01 km.
		assertTrue(texts.toString(), texts.contains("0.01 km"));

		click(workout, R.id.ivUnlock);
		assertTrue(shownOnSwitcher(workout, R.id.ivLock));
		// While locked, tapping pause has no effect and the pause button stays shown.
		click(workout, R.id.ivPause);
		assertTrue(shownOnSwitcher(workout, R.id.ivPause));
		click(workout, R.id.ivLock);
		assertTrue(shownOnSwitcher(workout, R.id.ivUnlock));
		click(workout, R.id.ivPause);
		// Pause works only after unlocking, and it is confirmed through the service state before
		// the button swap is checked.
		waitFor(() -> TelemetryService.getServiceState() == SportEvent.Type.REPORT_PAUSE);
		assertTrue(shownOnSwitcher(workout, R.id.ivResume));
		click(workout, R.id.ivResume);
		waitFor(() -> shownOnSwitcher(workout, R.id.ivPause));
		click(workout, R.id.ivMarker);
		waitFor(() -> "Mark set".equals(ShadowToast.getTextOfLatestToast()));
		user.fixes(workout, 2);

		Activity detail = user.stop(workout);
		assertEquals(Activity_Detail.class, detail.getClass());
		String summary = text(detail, R.id.tv_detailsummary);
		assertTrue(summary, summary.startsWith("Running on "));
		// Six fixes span five steps, about 16.7 m, which rounds to 0.02 km.
		assertTrue(text(detail, R.id.tv_duratation).matches("00:00:(0[5-9]|1[0-9])"));
		assertEquals("0.02 km", text(detail, R.id.tv_km));

		File folder = folders().get(0);
		assertTrue(new File(folder, "metadata.properties").isFile());
		assertTrue(new File(folder, "_summary.android").isFile());
		String csv = read(new File(folder, "1.csv"));
		// The CSV must hold the last fix, which is one STEP behind user.latitude.
		assertTrue(csv, csv.contains(String.format("%.6f", user.latitude - UserSteps.STEP)));
		assertTrue(csv, csv.contains("eco"));
		String marks = marks(folder);
		assertTrue(marks, marks.contains("tag.0=section"));
		assertTrue(marks, marks.contains("tag.0=pause") && marks.contains("tag.0=continue"));
		assertTrue(marks, marks.contains("tag.0=split.dur.2.eq"));
	}

	@Test
	public void secondWorkoutRunsAloneUnpausedAndApart() throws Exception {
		// Kind 2 with value 5 splits by distance, leaving split.dst.5.eq marks.
		prefs().edit().putInt("intervals", 2).putInt("intervals_value", 5).commit();
		Activity workout = user.openWorkout(AppLauncher.launch(), R.id.sportkind2);
		click(workout, R.id.ivStart);
		user.fixes(workout, 4);
		click(workout, R.id.ivPause);
		waitFor(() -> TelemetryService.getServiceState() == SportEvent.Type.REPORT_PAUSE);
		Activity detail = user.stop(workout);
		File first = folders().get(0);
		String firstMarks = marks(first);
		assertTrue(firstMarks, firstMarks.contains("tag.0=split.dst.5.eq"));

		// The listener is registered only after the first workout stopped, so it counts stops of
		// the second workout alone.
		AtomicInteger stops = new AtomicInteger();
		SportEventListener counter = event -> {
			if (event.getType() == SportEvent.Type.REPORT_STOP) {
				stops.incrementAndGet();
			}
		};
		Controller.getInstance().registerEventListener(counter);
		Activity main = AppLauncher.pressBack(detail);
		Activity second = user.openWorkout(main, R.id.sportkind1);
		click(second, R.id.ivStart);
		waitFor(() -> TelemetryService.getServiceState() == SportEvent.Type.REPORT_START);
		user.fixes(second, 2);
		assertTrue(shownOnSwitcher(second, R.id.ivPause));
		user.stop(second);
		// Gives late stop events time to arrive before the count is checked.
		Thread.sleep(1000);

		assertEquals(1, stops.get());
		assertEquals(2, folders().size());
		// The second workout gets its own folder and leaves the first folder's marks and CSV
		// untouched.
		assertEquals(firstMarks, marks(first));
		assertFalse(read(new File(first, "1.csv")).contains(String.format("%.6f", user.latitude - UserSteps.STEP)));
	}

	@Test
	public void pauseBurnsNoCalories() throws Exception {
		prefs().edit().putString("weight", "70").commit();
		Activity workout = user.openWorkout(AppLauncher.launch(), R.id.sportkind1);
		click(workout, R.id.ivStart);
		user.fixes(workout, 3);
		click(workout, R.id.ivPause);
		waitFor(() -> TelemetryService.getServiceState() == SportEvent.Type.REPORT_PAUSE);
		Thread.sleep(8000);
		click(workout, R.id.ivResume);
		user.fixes(workout, 3);
		user.stop(workout);

		// About 800 per second at this pace; the eight paused seconds must not count.
		List<Double> totals = new java.util.ArrayList<Double>();
		// Splits the file on whitespace and keeps the last comma field of each row when it is
		// numeric, which skips the header.
		for (String row : read(new File(folders().get(0), "1.csv")).split("\\s+")) {
			String eco = row.substring(row.lastIndexOf(',') + 1);
			if (eco.matches("[0-9.]+")) {
				totals.add(Double.parseDouble(eco));
			}
		}
		assertTrue(totals.toString(), totals.size() > 2);
		for (int i = 1; i < totals.size(); i++) {
			// A paused 8 seconds counted at about 800 per second would add some 6400 in one row,
			// so each row may add less than 3000.
			assertTrue(totals.toString(), totals.get(i) - totals.get(i - 1) < 3000);
		}
	}

	@Test
	public void withoutGpsPlayAsksAndStartsWhenDeclined() {
		// GPS is switched off before launch so that play must ask about it.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Activity workout = user.openWorkout(AppLauncher.launch(), R.id.sportkind1);
		click(workout, R.id.ivStart);
		AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("GPS is off", String.valueOf(shadowOf(question).getTitle()));
		assertTrue(shownOnSwitcher(workout, R.id.ivStart));
		// Declining the question still starts the workout.
		assertTrue(question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
		waitFor(() -> TelemetryService.getServiceState() == SportEvent.Type.REPORT_START);
		assertTrue(shownOnSwitcher(workout, R.id.ivPause));
		user.stop(workout);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void pickerTextKeepsItsSizeOnADenseScreen() {
		Activity workout = user.openWorkout(AppLauncher.launch(), R.id.sportkind1);
		TextView value = (TextView) workout.findViewById(R.id.picker_center).findViewById(android.R.id.summary);
		// Allows half a pixel of difference.
		assertEquals(workout.getResources().getDimension(R.dimen.picker_size_large), value.getTextSize(), 0.5);
		click(workout, R.id.ivCancel);
	}

	@Test
	public void cancelReturnsToMain() {
		Activity workout = user.openWorkout(AppLauncher.launch(), R.id.sportkind3);
		click(workout, R.id.ivCancel);
		// Cancel goes back to main and finishes the workout screen.
		assertEquals(Activity_Main.class, AppLauncher.next(workout).getClass());
		assertTrue(workout.isFinishing());
	}

}
