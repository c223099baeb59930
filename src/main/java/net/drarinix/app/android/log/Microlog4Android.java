package net.drarinix.app.android.log;

import android.content.Context;

import com.google.code.microlog4android.config.PropertyConfigurator;

import java.util.WeakHashMap;

public final class Microlog4Android {

	/**
	 * This is a static-only holder. The constructor throws, so even a reflective call cannot
	 * create an instance.
	 */
	private Microlog4Android() {
		throw new AssertionError();
	}
	
	/**
	 * Holds the application contexts that have already been configured. The keys are weak, so an
	 * application context that is no longer referenced drops out, and a later init for it
	 * configures again.
	 */
	private final static WeakHashMap<Context, Object> apps = new WeakHashMap<Context, Object>(2);
	
	/**
	 * Holds every context that called init and has not yet called shutdown. A context that is
	 * garbage collected without calling shutdown stops counting as a user.
	 */
	private final static WeakHashMap<Context, Object> user = new WeakHashMap<Context, Object>();
	
	/**
	 * Initializes the logging subsystem via the Microlog {@link PropertyConfigurator}.<br>
	 * 
	 * This method can be successively called with different {@link Context} instances from different
	 * users. The users are stored in a {@link WeakHashMap}; the configuration is only run once per
	 * application context.
	 * 
	 * @param context the context for which this method is called
	 */
	public synchronized static void init(Context context) {
		// The configure guard is keyed by the application context, so several contexts of one
		// application trigger the configuration only once.
		Context appCtx = context.getApplicationContext();
		user.put(context, null);
		if (!apps.containsKey(appCtx)) {
			// Init Microlog
			PropertyConfigurator config = PropertyConfigurator.getConfigurator(appCtx);
			config.configure();
		}
		apps.put(appCtx, null);
	}
	
	/**
	 * Shutdowns the logging subsystem, if all users are gone.<br>
	 * If another {@link Context} is still in the {@link #user set of user}, then the method
	 * returns immediately. When the method is called with the last (or the only) {@link Context}
	 * that was provided at prior invocations of {@link #init(Context)}, it calls the
	 * {@link com.google.code.microlog4android.LoggerFactory#shutdown()}.
	 * 
	 * @param context the context for which this method is called
	 */
	public synchronized static void shutdown(Context context) {
		user.remove(context);
		// Shutdown runs as soon as no registered user is left. This includes a call with a context
		// that never went through init, as long as the user set is empty.
		if (user.isEmpty()) {
			com.google.code.microlog4android.LoggerFactory.shutdown();
		}
	}
	
}
