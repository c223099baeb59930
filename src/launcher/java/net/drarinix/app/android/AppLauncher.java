package net.drarinix.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import net.drarinix.app.android.brand.tanita.R;

/**
 * Starts the app in Robolectric the way a launcher does: the activity that the manifest marks
 * MAIN/LAUNCHER, with the manifest's application. Run by the README's start command; the tests
 * use its helpers to reach the screen a user reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	/** Starts the launcher activity, lets the splash delay pass and returns the screen it opens. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		stack.clear();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launcher);
		int delay = app.getResources().getInteger(R.integer.pref_default_splashdelay);
		ShadowLooper.idleMainLooper(delay, java.util.concurrent.TimeUnit.MILLISECONDS);
		return next(splash);
	}

	private static final Map<Activity, ActivityController<? extends Activity>> controllers =
			new WeakHashMap<Activity, ActivityController<? extends Activity>>();

	/** The activities that are not destroyed, the front one last. */
	private static final List<Activity> stack = new ArrayList<Activity>();

	/** Starts the activity that the intent names, through create, start, resume and show. */
	public static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			controllers.put(controller.get(), controller);
			stack.add(controller.get());
			return controller.get();
		} catch (ClassNotFoundException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Starts the activity that the given one started last, as the system does: the given one is
	 * paused, the new one comes to the front, then the given one is stopped, and destroyed where
	 * it has finished. Returns null where the given one started none.
	 */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		ActivityController<? extends Activity> previous = controllers.get(from);
		previous.pause();
		Activity started = start(intent);
		previous.stop();
		if (from.isFinishing()) {
			previous.destroy();
			stack.remove(from);
		}
		return started;
	}

	/** The user presses back on the front activity; returns the activity that is then in front. */
	public static Activity pressBack(Activity front) {
		front.onBackPressed();
		ShadowLooper.idleMainLooper();
		Activity started = next(front);
		return started != null ? started : back(front);
	}

	/** Closes the front activity, which has finished, and brings back the one below it. */
	public static Activity back(Activity front) {
		controllers.get(front).pause().stop().destroy();
		stack.remove(front);
		Activity below = stack.get(stack.size() - 1);
		controllers.get(below).restart().resume();
		return below;
	}

	/** The texts of the shown TextViews (buttons too), in layout order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				texts.addAll(visibleTexts(group.getChildAt(i)));
			}
		}
		return texts;
	}

	/** Draws the activity's window into a PNG file. */
	public static File screenshot(Activity activity, String name) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshots", name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}

	@Test
	public void start() throws IOException {
		Activity screen = launch();
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : visibleTexts(screen.getWindow().getDecorView())) {
			System.out.println("  text: " + text);
		}
		System.out.println("Screenshot: " + screenshot(screen, "start").getAbsolutePath());
	}
}
