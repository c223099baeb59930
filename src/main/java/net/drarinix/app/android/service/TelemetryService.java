/*
 * Runs a fixed group of telemetry producers for a workout and passes each batch they produce to
 * the Accumulator singleton. The constructor builds five producers and gives each one a shared
 * delegate and a boolean resource value. onCreate injects the producers and inits those whose
 * isTailoring() is true, dropping any whose init throws. It also acquires a partial wake lock,
 * posts a foreground notification and registers the service with the Controller. After that,
 * REQUEST_START, REQUEST_STOP, REQUEST_PAUSE and REQUEST_RESUME events drive the producers and set
 * or clear the running and paused flags in a static ServiceState. The delegate and the static
 * accessors share that state, along with the current RunningActivity and Sportkind.
 */
package net.drarinix.app.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import net.drarinix.app.android.MSTApp;
import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.activity.RunningActivity;
import net.drarinix.app.android.mvc.Controller;
import net.drarinix.app.android.mvc.SportEvent;
import net.drarinix.app.android.mvc.SportEventListener;
import net.drarinix.app.android.service.automark.AutoMarkerProducer;
import net.drarinix.app.android.service.calorie.CalorieProducer;
import net.drarinix.app.android.service.location.LocationProducer;
import net.drarinix.app.android.service.rt.RealtimeProducer;
import net.drarinix.app.android.service.time.DurationProducer;
import net.drarinix.app.android.ui.screen.Activity_Workout;

import org.slf4j.Logger;

import roboguice.service.RoboService;

/**
 * Holds all the {@link TelemetryProducer} instances and passes the data produced by them
 * on to the {@link Accumulator}.
 * 
 * @see android.app.Service
 * 
 */
public final class TelemetryService extends RoboService implements SportEventListener {

	private static final Logger LOG = LoggerFactory.logger();

	/**
	 * The state is static, so the running and paused flags outlive any one service object, and
	 * getServiceState can read them when no instance exists.
	 */
	private static final ServiceState state = new ServiceState();

	/**
	 * Written by setRunningActivity, for example from requestStart, and read back into itself by
	 * onCreate.
	 */
	private static RunningActivity activity = null;
	/**
	 * Stays null until setSportkind is called; requestStart passes it unchanged to the new
	 * RunningActivity.
	 */
	private static Sportkind kind;

	/**
	 * Helper class for the producers.
	 * </p>
	 * Every TelemetryProducer is given an instance of this class through its constructor.
	 * 
	 */
	public final class TelemetryServiceDelegate {
		/**
		 * The constructor is private, so only the enclosing service creates the delegate. Because
		 * the class is inner, getSystemService resolves against the service instance that owns it.
		 */
		private TelemetryServiceDelegate() {
		}

		/**
		 * Forwards a producer's batch straight to the Accumulator with no buffering here; the
		 * assert is checked only when assertions are enabled.
		 */
		public void pushTelemetry(final Collection<Keyfigure> data) {
			LOG.trace("pushTelemetry() called - {}", data);
			assert data != null;
			Accumulator.getInstance().collectTelemetry(data);
		}

		public Object getSystemService(final String name) {
			return TelemetryService.this.getSystemService(name);
		}

		/**
		 * Writes the same static register as setServiceState, so a producer can change what
		 * getServiceState reports.
		 */
		public void setStateFlag(final int state) {
			TelemetryService.state.setFlag(state);
		}

		public void clearStateFlag(final int state) {
			TelemetryService.state.clearFlag(state);
		}

	}

	/**
	 * The drawable's resource id doubles as the notification id; startForeground and
	 * cancelNotification must use the same value.
	 */
	private static final int NOTE_ID = R.drawable.ic_icon;

	/**
	 * Field containing the instance of this Singleton
	 */
	private static TelemetryService instance;

	/**
	 * The synchronized wrapper does not lock iterators, so every loop over this set holds its
	 * monitor. Being a HashSet, it gives producers no fixed order for start, stop or any other
	 * call.
	 */
	private final Collection<TelemetryProducer> producers = Collections.synchronizedSet(new HashSet<TelemetryProducer>());

	private final TelemetryServiceDelegate serviceDelegate;

	private final transient ServiceControlImpl serviceControlImpl = new ServiceControlImpl(this);
	/**
	 * onStartCommand returns this value; START_STICKY asks the system to recreate the service
	 * after it kills it.
	 */
	private int mStartMode = Service.START_STICKY;
	private boolean mAllowRebind = true;

	private Controller controller;

	/**
	 * Producers are built here, before onCreate, with resources from the MSTApp singleton rather
	 * than from the service's own context; instance is assigned last.
	 */
	public TelemetryService() {
		super();
		LOG.debug("TelemetryService() called");
		serviceDelegate = new TelemetryServiceDelegate();

		synchronized (producers) {
			producers.add(new DurationProducer(serviceDelegate, MSTApp.getInstance().getResources()
					.getBoolean(R.bool.tailor_duratation)));
			producers.add(new LocationProducer(serviceDelegate, MSTApp.getInstance().getResources()
					.getBoolean(R.bool.tailor_location)));
			producers.add(new AutoMarkerProducer(serviceDelegate, MSTApp.getInstance().getResources()
					.getBoolean(R.bool.tailor_automark)));
			producers.add(new CalorieProducer(serviceDelegate, MSTApp.getInstance().getResources()
					.getBoolean(R.bool.tailor_calorie)));
			producers.add(new RealtimeProducer(serviceDelegate, MSTApp.getInstance().getResources()
					.getBoolean(R.bool.tailor_realtime)));
		}

		instance = this;
	}

	/**
	 * Returns the most recently constructed service, or null if none has been built yet.
	 */
	public static TelemetryService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		LOG.debug("onCreate() called");
		super.onCreate();

		controller = Controller.getInstance();

		// The wake lock object is created once and reused, but it is acquired on each onCreate;
		// onDestroy releases it.
		if (wakeLock == null) {
			PowerManager pManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOG.getName());
		}
		wakeLock.acquire();
		synchronized (producers) {
			Iterator<TelemetryProducer> iter = producers.iterator();

			while (iter.hasNext()) {
				TelemetryProducer producer = iter.next();
				// Members are injected into every producer, including ones whose init is skipped,
				// and always before init runs.
				getInjector().injectMembers(producer);
				try {
					// A producer whose isTailoring() is false stays in the set, but every
					// lifecycle method checks the same condition, so it is never driven.
					if (producer.isTailoring()) {
						producer.init();
					}
				} catch (RuntimeException ex) {
					LOG.error("encountered runtime exception while init producer " + producer
							+ ". removing and proceeding", ex);
					// Only a failed init removes a producer; failures in start, pause, resume,
					// stop or destroy are logged and the producer is kept.
					iter.remove();
				}
			}

		}

		showNotification();
		controller.registerEventListener(this);
		// Picks up whatever activity was set before the service was created, which may be null.
		activity = getRunningActivity();
	}

	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		LOG.debug("onStartCommand() called - Received start id " + startId + ": " + intent);
		/* We don't implement startId yet. */
		return mStartMode;
	}

	@Override
	public IBinder onBind(final Intent intent) {
		LOG.debug("onBind() - intent: " + intent);
		String action = intent.getAction();
		final ServiceControlImpl result;
		// Only an intent whose action equals the ServiceControl class name receives the control
		// binder; any other action gets null.
		if (ServiceControl.class.getName().equals(action)) {
			LOG.debug("Intent is for control interface");
			result = serviceControlImpl;
		} else {
			LOG.warn("Don't know what this Intent is for");
			result = null;
		}
		return result;
	}

	@Override
	public boolean onUnbind(final Intent intent) {
		LOG.debug("onUnBind() - intent: " + intent);

		/* indicate if the client(s) may rebind to this service. */
		return mAllowRebind;
	}

	@Override
	public void onRebind(final Intent intent) {
		super.onRebind(intent);
		LOG.debug("onReBind() - intent: " + intent);

		/* This method will be called after {@link #onBind} if {@link #onUnbind} returned true. */

	}

	public void requestStart() {
		/* Get all listeners running. */
		try {
			// This local shadows the static field. If the constructor throws IOException, the
			// previous activity stays in place and no event is fired.
			final RunningActivity activity = new RunningActivity(kind, null);
			setRunningActivity(activity);
			final RunningActivity.ListenerDelegate delegate = activity.getListenerDelegate();
			// The delegate is registered as a listener before REQUEST_START is fired.
			Controller.getInstance().registerEventListener(delegate);
			Controller.getInstance().registerSnapShotListener(delegate);
			// Once onCreate has registered this service, this event reaches onSportEvent, which
			// starts the producers and the Accumulator.
			Controller.getInstance().fireSportEvent(new SportEvent(this, SportEvent.Type.REQUEST_START));

		} catch (IOException ex) {
			LOG.error("Could not create RunningActivity", ex);
		}
	}

	@Override
	public void onSportEvent(final SportEvent event) {
		switch (event.getType()) {

		case REQUEST_START:
			// Producers start before the Accumulator; on REQUEST_STOP the order is reversed.
			startTelemetry();
			Accumulator.getInstance().start();
			break;

		case REQUEST_STOP:
			Accumulator.getInstance().stop();
			stopTelemetry();
			break;

		case REQUEST_PAUSE:
			pauseTelemetry();
			break;

		case REQUEST_RESUME:
			resumeTelemetry();
			break;

		// Any other event type, including the REPORT_ ones, is ignored.
		default:
			return;

		}
	}

	@Override
	public void onDestroy() {
		LOG.debug("onDestroy() called");
		// Deregistering first means sport events that arrive during teardown no longer reach this
		// service.
		controller.removeEventListener(this);
		// Stop and destroy run in the same order as in endService.
		stopTelemetry();
		destroyProducers();
		cancelNotification();

		// A PowerManager wake lock throws if it is released while not held, so the release is
		// guarded.
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}

		super.onDestroy();
	}

	private NotificationCompat.Builder nBuilder;

	/**
	 * Display a notification in the notification bar.
	 */
	private void showNotification() {
		Intent notifyIntent = new Intent(this, Activity_Workout.class);
		// With FLAG_UPDATE_CURRENT, a matching existing PendingIntent keeps its identity but has
		// its extras replaced by this intent's.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		String label = getString(R.string.app_name);

		nBuilder = new NotificationCompat.Builder(this);
		nBuilder.setContentTitle(label);
		nBuilder.setContentText(getString(R.string.service_text));
		nBuilder.setSmallIcon(R.drawable.ic_icon);
		nBuilder.setContentIntent(contentIntent);
		nBuilder.setAutoCancel(false);
		nBuilder.setOngoing(true);
		nBuilder.setFullScreenIntent(contentIntent, true);

		// Makes this a foreground service showing the ongoing notification under NOTE_ID.
		startForeground(NOTE_ID, nBuilder.build());
	}

	/**
	 * Cancel the persistent notification.
	 */
	private void cancelNotification() {
		LOG.debug("cancelNotification() called");
		((NotificationManager) this.getSystemService(Service.NOTIFICATION_SERVICE)).cancel(NOTE_ID);
	}

	private PowerManager.WakeLock wakeLock;

	void startTelemetry() {
		LOG.debug("startTelemetry() called");

		synchronized (producers) {
			final Iterator<TelemetryProducer> iterator = producers.iterator(); // must be in synchronized block

			while (iterator.hasNext()) {
				TelemetryProducer producer = iterator.next();
				try {
					if (producer.isTailoring()) {
						producer.start();
					}
				} catch (RuntimeException ex) {
					LOG.error("encountered runtime exception while starting producer " + producer + " proceeding",
							ex);
				}
			}

			// RUNNING is set even if some producers threw while starting.
			state.setFlag(ServiceState.TELEMETRY_RUNNING);
		}
	}

	void pauseTelemetry() {
		LOG.debug("pauseTelemetry() called");

		synchronized (producers) {
			final Iterator<TelemetryProducer> iterator = producers.iterator(); // must be in synchronized block

			while (iterator.hasNext()) {
				TelemetryProducer producer = iterator.next();

				try {
					if (producer.isTailoring()) {
						producer.pause();
					}
				} catch (RuntimeException ex) {
					LOG.error("encountered runtime exception while pausing producer " + producer
							+ " proceeding", ex);
				}
			}

			// PAUSED is set alongside RUNNING, not in place of it; getServiceState needs both to
			// report REPORT_PAUSE.
			state.setFlag(ServiceState.TELEMETRY_PAUSED);
		}
	}

	void resumeTelemetry() {
		LOG.debug("resumeTelemetry() called");

		synchronized (producers) {
			final Iterator<TelemetryProducer> iterator = producers.iterator(); // must be in synchronized block

			while (iterator.hasNext()) {
				TelemetryProducer producer = iterator.next();

				try {
					if (producer.isTailoring()) {
						producer.resume();
					}
				} catch (RuntimeException ex) {
					LOG.error("encountered runtime exception while resuming producer "
							+ producer + " proceeding", ex);
				}
			}

			// Only PAUSED is cleared, so RUNNING stays set and getServiceState goes back to
			// REPORT_START.
			state.clearFlag(ServiceState.TELEMETRY_PAUSED);
		}
	}

	void stopTelemetry() {
		LOG.debug("stopTelemetry() called");

		synchronized (producers) {
			final Iterator<TelemetryProducer> iterator = producers.iterator(); // must be in synchronized block

			while (iterator.hasNext()) {
				TelemetryProducer producer = iterator.next();

				try {
					if (producer.isTailoring()) {
						producer.stop();
					}
				} catch (RuntimeException ex) {
					LOG.error("encountered runtime exception while stopping producer. proceeding", ex);
				}
			}

			// The paused flag is cleared too, so the next workout does not start paused.
			state.clearFlag(ServiceState.TELEMETRY_RUNNING);
			state.clearFlag(ServiceState.TELEMETRY_PAUSED);
		}
	}

	/**
	 * Stops and destroys the producers, then asks the system to stop the service, which later
	 * leads to onDestroy.
	 */
	void endService() {
		LOG.debug("endService() called");
		stopTelemetry();
		destroyProducers();
		stopSelf();
	}

	/**
	 * Producers are destroyed but not removed from the set.
	 */
	void destroyProducers() {
		synchronized (producers) {
			final Iterator<TelemetryProducer> iterator = producers.iterator(); // must be in synchronized block

			while (iterator.hasNext()) {
				final TelemetryProducer producer = iterator.next();
				try {
					if (producer.isTailoring()) {
						producer.destroy();
					}
				} catch (RuntimeException ex) {
					LOG.error("encountered runtime exception while destroying producer. proceeding", ex);
				}
			}
		}
	}

	public static int getStateRegister() {
		return state.getStateRegister();
	}

	public static void setSportkind(final Sportkind kind) {
		TelemetryService.kind = kind;
	}

	public static Sportkind getSportkind() {
		return TelemetryService.kind;
	}

	public static RunningActivity getRunningActivity() {
		return TelemetryService.activity;
	}

	/**
	 * A null argument is refused with false, and the previous activity is kept.
	 */
	public static boolean setRunningActivity(final RunningActivity activity) {
		if (activity != null) {
			TelemetryService.activity = activity;
			return true;
		} else {
			return false;
		}
	}

	public static void setServiceState(final int state) {
		TelemetryService.state.setFlag(state);
	}

	public static void removeServiceState(final int state) {
		TelemetryService.state.clearFlag(state);
	}

	/**
	 * Running and paused gives REPORT_PAUSE, running alone REPORT_START, and not running REPORT_STOP.
	 * The result is never null.
	 */
	public static SportEvent.Type getServiceState() {
		// The register is read once into a separate ServiceState, so both checks test the same
		// value. For example, PAUSED without RUNNING gives REPORT_STOP, because RUNNING is tested
		// first.
		SportEvent.Type result = null;
		final int state = getStateRegister();
		final ServiceState telemetryState = new ServiceState(state);

		if (telemetryState.hasFlags(ServiceState.TELEMETRY_RUNNING)) {
			LOG.debug("telemetry is running");
			if (telemetryState.hasFlags(ServiceState.TELEMETRY_PAUSED)) {
				LOG.debug("Telemetry is paused");
				result = SportEvent.Type.REPORT_PAUSE;
			} else {
				LOG.debug("Telemetry is started");
				result = SportEvent.Type.REPORT_START;
			}
		} else {
			LOG.debug("Telemetry is stopped");
			result = SportEvent.Type.REPORT_STOP;
		}
		return result;
	}

}
