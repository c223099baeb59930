/*
 * Drives the workout history end to end through AppLauncher and UserSteps. The tests record
 * workouts with simulated fixes and then check the list, the detail screen and deletion. They also
 * check that the map polyline and the exported GPX carry the positions and times found in the
 * recording's CSV file.
 */
package net.drarinix.app.android.ui.screen;

import static net.drarinix.app.android.ui.screen.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipInputStream;

import net.drarinix.app.android.AppLauncher;
import net.drarinix.app.android.brand.tanita.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The history of workouts that the app itself recorded: list, show, delete, map and export. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	private final UserSteps user = new UserSteps();
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void setUp() {
		// External storage is reported as mounted so that the app's storage-dependent paths run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A zone away from UTC lets the GPX time check tell UTC output from local time. tearDown
		// restores the JVM default so that other tests are unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void listShowsBothWorkoutsAndDeleteLeavesTheOther() throws Exception {
		// record returns the screen shown after stopping, and pressing back there leads to the
		// main screen again.
		Activity main = AppLauncher.pressBack(record(AppLauncher.launch(), R.id.sportkind1, 2));
		main = AppLauncher.pressBack(record(main, R.id.sportkind2, 4));
		tap(main, "detaillistClicked");
		Activity list = AppLauncher.next(main);
		assertEquals(2, rows(list).size());
		// containsAll checks the kinds without fixing the list order.
		assertTrue(rows(list).toString(), rows(list).containsAll(List.of("Running", "Cycling")));

		ListView view = (ListView) list.findViewById(android.R.id.list);
		// The row is found by its text because the order is not fixed.
		int cycling = rows(list).indexOf("Cycling");
		shadowOf(view).performItemClick(cycling);
		Activity detail = AppLauncher.next(list);
		assertTrue(text(detail, R.id.tv_detailsummary).startsWith("Cycling on "));
		assertEquals("0.01 km", text(detail, R.id.tv_km));

		tap(detail, "deleteClicked");
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		// The delete finishes the detail screen later, so the test waits. Because the detail
		// screen started nothing, back then destroys it and resumes the list below.
		waitFor(detail::isFinishing);
		list = AppLauncher.back(detail);
		assertEquals(List.of("Running"), rows(list));
		// One recording folder remains after the other workout is deleted.
		assertEquals(1, folders().size());
	}

	@Test
	public void mapAndExportShowTheRecordedTrack() throws Exception {
		Activity workout = user.openWorkout(AppLauncher.launch(), R.id.sportkind1);
		click(workout, R.id.ivStart);
		user.fixes(workout, 1);
		// Fixes 400 ms before and after the mark put a scan with a position within 750 ms of it.
		user.fix(workout);
		Thread.sleep(400);
		click(workout, R.id.ivMarker);
		Thread.sleep(400);
		user.fixes(workout, 2);
		Activity detail = user.stop(workout);
		tap(detail, "mapClicked");
		Activity mapScreen = AppLauncher.next(detail);
		GoogleMap map = ((SupportMapFragment) ((FragmentActivity) mapScreen).getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
		// The polyline appears later, so the test waits until one exists.
		waitFor(() -> !map.getPolylines().isEmpty());

		List<String> recorded = new ArrayList<String>();
		List<Long> times = new ArrayList<Long>();
		for (String row : read(new File(folders().get(0), "1.csv")).split("\n")) {
			String[] cells = row.split(",");
			// Data rows start with a numeric timestamp, and rows whose second cell is noval have
			// no position, so they are skipped.
			if (cells[0].matches("\\d+") && !cells[1].equals("noval")) {
				// The CSV holds longitude before latitude, so the cells are swapped to match
				// lat,lon below. Because the comparison is on text, it holds only where the CSV
				// writes each coordinate with six decimals, like %.6f.
				recorded.add(cells[2] + "," + cells[1]);
				times.add(Long.parseLong(cells[0]));
			}
		}
		assertTrue(recorded.toString(), recorded.size() >= 3);
		List<String> drawn = new ArrayList<String>();
		for (LatLng point : map.getPolylines().get(0).getPoints()) {
			drawn.add(String.format(Locale.US, "%.6f,%.6f", point.latitude, point.longitude));
		}
		assertEquals(recorded, drawn);
		List<String> titles = new ArrayList<String>();
		for (MarkerOptions marker : map.getMarkers()) {
			titles.add(String.valueOf(marker.getTitle()));
		}
		assertEquals("Start", titles.get(0));
		assertEquals("End", titles.get(titles.size() - 1));
		// The mark set during the workout gives a marker without a title, which String.valueOf
		// turns into "null".
		assertTrue(titles.toString(), titles.contains("null"));
		assertNotNull(map.getCameraBounds());

		tap(mapScreen, "exportClicked");
		// A one-element array lets the lambda store the intent it finds, since locals captured by
		// a lambda must be effectively final.
		Intent[] chooser = new Intent[1];
		waitFor(() -> (chooser[0] = shadowOf(mapScreen).getNextStartedActivity()) != null);
		// The export starts a chooser whose EXTRA_INTENT holds the actual ACTION_SEND, with the
		// zip file as EXTRA_STREAM.
		Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String gpx = unzip(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		for (int i = 0; i < recorded.size(); i++) {
			String[] latLon = recorded.get(i).split(",");
			// Coordinates are compared as Double.toString of the CSV values, and times as whole
			// UTC seconds with a Z suffix, one pair for each recorded fix.
			assertTrue(gpx, gpx.contains("lat=\"" + Double.parseDouble(latLon[0]) + "\" lon=\"" + Double.parseDouble(latLon[1]) + "\""));
			assertTrue(gpx, gpx.contains("<time>" + utc.format(new Date(times.get(i))) + "</time>"));
		}
	}

	private Activity record(Activity main, int tile, int fixes) throws InterruptedException {
		Activity workout = user.openWorkout(main, tile);
		click(workout, R.id.ivStart);
		user.fixes(workout, fixes);
		return user.stop(workout);
	}

	/** The sport kind of each row, in list order. */
	private static List<String> rows(Activity list) {
		ListView view = (ListView) list.findViewById(android.R.id.list);
		List<String> kinds = new ArrayList<String>();
		// Each row view is built from the adapter directly, without a convertView, so rows off
		// screen are read too.
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			android.view.View row = view.getAdapter().getView(i, null, view);
			kinds.add(((android.widget.TextView) row.findViewById(R.id.kind)).getText().toString());
		}
		return kinds;
	}

	private static String unzip(File zip) throws Exception {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			// Only the first zip entry is read, and the test fails if there is none.
			assertNotNull(in.getNextEntry());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// transferTo stops at the end of the current entry.
			in.transferTo(out);
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
