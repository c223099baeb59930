/*
 * Publishes a session's active time in whole seconds, not counting pauses, while a stopwatch runs.
 * init schedules the stopwatch as a repeating task on the shared Executor timer, and destroy
 * cancels it. start, pause, resume and stop only change the stopwatch's state, so nothing is
 * pushed unless init has run and start has been called. Each tick that finds the stopwatch running
 * builds one DURATION key figure and sends it both to the Controller inside a Scan and to the
 * service delegate.
 */
package net.drarinix.app.android.service.time;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.mvc.Controller;
import net.drarinix.app.android.service.TelemetryProducer;
import net.drarinix.app.android.service.TelemetryService;
import net.drarinix.app.android.thread.Executor;

import org.slf4j.Logger;

public class DurationProducer extends TelemetryProducer {

	public static final Logger LOG = LoggerFactory.logger();

	// while running, a push is fired to all consumers every second ...
	private static final int SECOND_IN_MILLIS = 1000;
	// ... after an initial delay before the first push
	private static final int PUSH_MILLIS = 750;

	private final StopWatch stopwatch = new StopWatch();

	private ScheduledFuture<?> durationUpdateTask = null;
	
	private final TelemetryService.TelemetryServiceDelegate delegate;
	
	public DurationProducer(final TelemetryService.TelemetryServiceDelegate serviceDelegate, final boolean tailoring) {
		super(serviceDelegate, tailoring);
		delegate = serviceDelegate;
	}

	@Override
	public void init() {
		LOG.debug("init() called");
		// The null check stops repeated init calls from scheduling a second task; because destroy
		// clears the field, a later init can schedule again.
		if (durationUpdateTask == null) {
			// The first tick comes after 750 ms and then one follows every 1000 ms; ticks do
			// nothing while the stopwatch is not running.
			durationUpdateTask = Executor.getInstance().scheduleAtFixedRate(
					stopwatch, PUSH_MILLIS, SECOND_IN_MILLIS);
			LOG.info("scheduled duration task: {}", durationUpdateTask);
		}
	}

	@Override
	public void start() {
		LOG.debug("start() called");
		stopwatch.start();
	}

	@Override
	public void pause() {
		stopwatch.pause();
	}

	@Override
	public void resume() {
		stopwatch.resume();
	}

	@Override
	public void stop() {
		LOG.debug("stop() called");
		stopwatch.stop();
	}

	@Override
	public void destroy() {
		LOG.debug("destroy() called");
		if (durationUpdateTask != null) {
			// With false, a tick already running is allowed to finish instead of being
			// interrupted.
			boolean cancelAccepted = durationUpdateTask.cancel(false);
			LOG.debug("cancel request for duration task (" + durationUpdateTask + ") returned: " + cancelAccepted);
			durationUpdateTask = null;
		} else {
			LOG.debug("no duration task found");
		}
	}

	private synchronized long now() {
		return System.currentTimeMillis();
	}
	
	/**
	 * Holds the timing state and is also the Runnable the timer thread calls, so its fields are
	 * volatile: callers write them and the timer thread reads them.
	 */
	private class StopWatch implements Runnable {

		private volatile long startTime = 0;
		private volatile long pausingTime = 0;
		
		// sum of all paused operations
		private volatile long pausingDuration = 0;
		
		private volatile boolean running = false;

		public void start() {
			startTime = now();
			// Clearing the pause total makes a restart count from zero again.
			pausingDuration = 0;
			running = true;
		}

		public void pause() {
			running = false;
			pausingTime = now();
		}
		
		public void resume() {
			// Adds this pause to the total; for example, pausing at 10,000 ms and resuming at
			// 13,500 ms adds 3,500 ms.
			pausingDuration += (now() - pausingTime);
			running = true;
		}
		
		public void stop() {
			running = false;
		}

		@Override
		public void run() {
			if (running) {
				long current = now();
				long absoluteDiff = current - startTime;
				// Integer division truncates: starting at 0 with 3,500 ms paused, a tick at 20,750
				// ms gives (20,750 - 3,500) / 1000 = 17 seconds.
				long duration = (absoluteDiff - pausingDuration) / SECOND_IN_MILLIS;
				Keyfigure kf_duration = new Keyfigure(Keyfigure.Type.DURATION, duration);
				List<Keyfigure> data = Collections.singletonList(kf_duration);
				
				Scan scan = new Scan(System.currentTimeMillis()).addKeyfigure(kf_duration);
				
				Controller.getInstance().fireAsynchroneData(scan);
				delegate.pushTelemetry(data);
			}
		}
	}
}
