/*
 * Exercises the settings screen opened from main. The tests cover the weight field, the interval
 * pager and its wheel dialogs, the online sport options, and the feedback mail. Each test opens
 * settings through openSettings, acts on the screen, and then checks the default preferences and
 * the visible text. Interval pages are found by the title at the pager's current index, and wheels
 * are moved with synthetic touch events so that the dialogs store the same values a user's drag
 * would.
 */
package net.drarinix.app.android.ui.screen;

import static net.drarinix.app.android.ui.screen.UserSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.drarinix.app.android.AppLauncher;
import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.ui.screen.utils.AbstractWheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void weightIsKeptAndShownAgain() {
		Activity settings = openSettings();
		((EditText) settings.findViewById(R.id.etWeight)).setText("72.5");
		// The weight is checked only after pressing back, so it must be written when the screen is
		// left.
		Activity main = AppLauncher.pressBack(settings);
		assertEquals("72.5", prefs().getString("weight", null));
		tap(main, "settingsClicked");
		// Reopening settings must show the stored value again.
		assertEquals("72.5", text(AppLauncher.next(main), R.id.etWeight));
	}

	@Test
	public void intervalDialogsStoreKindAndValue() {
		Activity settings = openSettings();
		ViewPager pager = (ViewPager) settings.findViewById(R.id.vpInterval);
		// Page 1 is the duration interval, stored as kind 1 with its value in seconds.
		tap(settings, "onScrollRight");
		assertEquals(1, pager.getCurrentItem());
		Dialog dialog = openIntervalDialog(pager);
		// Five items on the minute wheel give 5 minutes, stored as 300 seconds and shown as
		// 00:05:00.
		drag(dialog, R.id.wheelmin, 5);
		assertTrue(dialog.findViewById(R.id.btnSave).performClick());
		assertEquals(1, prefs().getInt("intervals", -1));
		assertEquals(300, prefs().getInt("intervals_value", -1));
		assertEquals("00:05:00", summaryOf(pager));

		tap(settings, "onScrollRight");
		dialog = openIntervalDialog(pager);
		// Two items on the km wheel and five on the meter wheel give 2500 m, so each meter item is
		// 100 m here and the total shows as 2.50 km.
		drag(dialog, R.id.wheelKm, 2);
		drag(dialog, R.id.wheelmeter, 5);
		assertTrue(dialog.findViewById(R.id.btnSave).performClick());
		assertEquals(2, prefs().getInt("intervals", -1));
		assertEquals(2500, prefs().getInt("intervals_value", -1));
		assertEquals("2.50 km", summaryOf(pager));
		// On the last page there is nothing further right, so the right swipe button is hidden.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.ibtnSwipeRight).getVisibility());

		// Going back to page 0 resets both interval preferences to 0 without opening a dialog.
		tap(settings, "onScrollLeft");
		tap(settings, "onScrollLeft");
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, prefs().getInt("intervals", -1));
		assertEquals(0, prefs().getInt("intervals_value", -1));
	}

	@Test
	public void onlineSportShowsTheMotivationChoice() {
		Activity settings = openSettings();
		// The motivation row stays hidden until online sport is checked.
		assertEquals(View.GONE, settings.findViewById(R.id.rlMotivation).getVisibility());
		assertTrue(settings.findViewById(R.id.chkOnlinesport).performClick());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.rlMotivation).getVisibility());
		assertTrue(prefs().getBoolean("onlinesport_enable", false));

		tap(settings, "onChangeMotivation");
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// List item 1 is shown as "Training" and stored by its index.
		shadowOf(choice.getListView()).performItemClick(1);
		assertEquals("Training", text(settings, R.id.tvMotivation));
		assertEquals(1, prefs().getInt("onlinesport_motivation", -1));

		tap(settings, "onRegister");
		Intent browser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(settings.getString(R.string.brand_url_register), browser.getDataString());
	}

	@Test
	public void feedbackHandsAMailToTheChooser() {
		Activity settings = openSettings();
		tap(settings, "onFeedback");
		Activity feedback = AppLauncher.next(settings);
		((EditText) feedback.findViewById(R.id.et_summary)).setText("Map stays empty");
		((EditText) feedback.findViewById(R.id.et_description)).setText("No track after export");
		tap(feedback, "onSend");
		// onSend starts a chooser; the mail itself travels inside it as EXTRA_INTENT.
		Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { feedback.getString(R.string.brand_email_support) },
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Map stays empty", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// Besides the description, the body must carry the literal "@ANDROID@" marker.
		assertTrue(body, body.contains("No track after export") && body.contains("@ANDROID@"));
		assertTrue(feedback.isFinishing());
	}

	private static Activity openSettings() {
		Activity main = AppLauncher.launch();
		tap(main, "settingsClicked");
		Activity settings = AppLauncher.next(main);
		assertEquals(Activity_Settings.class, settings.getClass());
		return settings;
	}

	/** Taps the interval page that the pager shows. */
	private static Dialog openIntervalDialog(ViewPager pager) {
		// Idling the main looper lets the click's dialog be shown before it is fetched.
		assertTrue(currentPage(pager).performClick());
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		return ShadowDialog.getLatestDialog();
	}

	private static View currentPage(ViewPager pager) {
		// The pager also keeps neighbouring pages as children, so the shown page is found by the
		// title at the current index rather than by child position.
		String title = pager.getResources().getStringArray(R.array.settingscreen_other_cell_automarker)[pager.getCurrentItem()];
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (title.equals(((TextView) page.findViewById(android.R.id.title)).getText().toString())) {
				return page;
			}
		}
		throw new AssertionError("no page shown");
	}

	private static String summaryOf(ViewPager pager) {
		return ((TextView) currentPage(pager).findViewById(android.R.id.summary)).getText().toString();
	}

	/** Drags a wheel upwards by the given number of items. */
	private static void drag(Dialog dialog, int wheelId, int items) {
		AbstractWheel wheel = (AbstractWheel) dialog.findViewById(wheelId);
		int start = wheel.getCurrentItem();
		// Estimates one item's height as wheel height divided by child count; both max calls keep
		// the divisor and the step at least 1, so a wheel that is not laid out still gets a
		// nonzero drag.
		float step = Math.max(1, wheel.getHeight() / Math.max(1, wheel.getChildCount()));
		long now = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
		// Down at y 200, a move halfway, then up a third of an item past the target distance; for
		// a step of 40 and 5 items, the move goes to y 100 and the release to about y -13.3.
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 200 - step * items / 2, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 200 - step * items - step / 3, 0));
		// Dragging upwards must raise the current item by exactly the requested count.
		assertEquals(start + items, wheel.getCurrentItem());
	}
}
