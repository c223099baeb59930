/*
 * Checks the main screen as the launcher opens it, using Robolectric and shadows instead of a
 * device. Each test launches the app through AppLauncher. The tests cover the default sport tiles,
 * which screen each control opens, when the fitness button shows, and whether logger output
 * reaches the Android log. Controls are found by the name of their android:onClick handler through
 * UserSteps.findByOnClick, so a renamed handler fails the test even if the button still exists.
 */
package net.drarinix.app.android.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static net.drarinix.app.android.ui.screen.UserSteps.findByOnClick;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import net.drarinix.app.android.AppLauncher;
import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.sportkind.StaticSportkind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The order matches the expected list in the first test, so index i pairs a tile id with its
	 * default sport kind.
	 */
	private static final int[] TILES = { R.id.sportkind1, R.id.sportkind2, R.id.sportkind3, R.id.sportkind4 };

	@Test
	public void launcherLandsOnMainWithDefaultTiles() {
		Activity main = AppLauncher.launch();
		assertEquals(Activity_Main.class, main.getClass());
		List<StaticSportkind> expected = Arrays.asList(StaticSportkind.RUNNING, StaticSportkind.CYCLING,
				StaticSportkind.ROWING, StaticSportkind.SKATE_INLINE);
		for (int i = 0; i < TILES.length; i++) {
			ImageView tile = (ImageView) main.findViewById(TILES[i]);
			assertEquals(expected.get(i), tile.getTag());
			// The shadow records the resource id the drawable was inflated from, so this proves
			// the tile shows the kind's own image and not just any bitmap.
			assertEquals(expected.get(i).getDrawableId(), shadowOf(tile.getDrawable()).getCreatedFromResId());
			assertTrue(tile.getDrawable() instanceof BitmapDrawable);
		}
		// No login is stored in this test, so the fitness button stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.btn_fitness).getVisibility());
	}

	@Test
	public void controlsOpenTheirScreens() {
		Activity main = AppLauncher.launch();
		// Each row pairs a handler name with the screen class it must start.
		Object[][] clicks = { { "settingsClicked", Activity_Settings.class },
				{ "changeSportClicked", Activity_SportkindList.class },
				{ "detaillistClicked", Activity_DetailList.class } };
		View root = main.getWindow().getDecorView();
		for (Object[] click : clicks) {
			View control = findByOnClick(root, (String) click[0]);
			assertTrue(click[0] + " has a control", control != null && control.performClick());
			// getNextStartedActivity takes the intent off the shadow's queue, so each pass reads
			// only the start caused by its own click.
			assertEquals(((Class<?>) click[1]).getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// The logo starts a VIEW intent, not an app screen, so only the action is checked.
		assertTrue(findByOnClick(root, "logoClicked").performClick());
		assertEquals("android.intent.action.VIEW", shadowOf(main).getNextStartedActivity().getAction());
	}

	@Test
	public void fitnessButtonShowsOnceLoginIsStored() {
		// All three values are committed before launch, and with them stored the main screen shows
		// the fitness button.
		PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
				.putString("login", "anna").putString("password", "secret").putString("mid", "42").commit();
		Activity main = AppLauncher.launch();
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_fitness).getVisibility());
	}

	@Test
	public void logsReachAndroidLog() {
		ShadowLog.clear();
		LoggerFactory.logger().info("hello {}", "log");
		boolean found = false;
		// The search filters on this test's class name, so it passes only if the logger tags each
		// entry with the class that called it.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainScreenTest.class.getName())) {
			// The |= keeps found true once any entry matches; "{}" is filled with the argument to
			// give "hello log".
			found |= item.type == Log.INFO && "hello log".equals(item.msg);
		}
		assertTrue(found);
	}
}
