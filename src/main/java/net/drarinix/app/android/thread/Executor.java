/*
 * Runs the app's tasks using a cached pool, handed out as a plain ExecutorService, a queued pool
 * for immediate submissions and a one-thread scheduler for delayed and periodic work; all three
 * get their threads from one factory. Tasks wrapped with a TaskType are routed by that type. GUI
 * tasks are not run on pool threads: a pool thread only posts them to the Android main looper
 * through a Handler created on first use. Every Future returned by submit and submitWithDelay is
 * held in a weak map so that stopHard can cancel those still referenced elsewhere.
 */
package net.drarinix.app.android.thread;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

/**
 * Singleton class (there must NEVER be more than one ...) to take care of
 * threads in the application.
 */
public final class Executor {

	private static final Logger LOG = LoggerFactory.logger();
	
	private static final long KEEP_ALIVE_TIME = 60;
	
	private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
	
	private static final int MAX_POOL_THREADS = 16;
	
	private static final int MIN_POOL_THREADS = 1;

	private static final int NUM_TIMER_THREADS = 1;
	
	/**
	 * Created eagerly when the class loads; the constructor is private, so getInstance is the only
	 * way to reach it.
	 */
	private static final Executor INSTANCE = new Executor();
	
	public static Executor getInstance() {
		return INSTANCE;
	}

	private final ThreadFactory factory = new DrarinixThreadFactory();
	
	private final ExecutorService threadPool =
		Executors.newCachedThreadPool(factory);
	
	private Handler gui;
	
	private Map<Future<?>, ?> generatedFutures =
		Collections.synchronizedMap(new WeakHashMap<Future<?>, Object>());
	
	private final ThreadPoolExecutor oneShot;
	
	private final ScheduledThreadPoolExecutor timed;
	
	private Executor() {
		BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
		// Because the queue is unbounded, this pool adds threads beyond its single core thread
		// only if the queue refuses a task, so submissions normally wait and run one at a time in
		// order.
		oneShot = new ThreadPoolExecutor(
			MIN_POOL_THREADS, MAX_POOL_THREADS, KEEP_ALIVE_TIME,
			KEEP_ALIVE_UNIT, queue, factory
		);
		timed = new ScheduledThreadPoolExecutor(
			NUM_TIMER_THREADS, factory
		);
		// Starting the core threads here means they already exist when the first task arrives.
		oneShot.prestartAllCoreThreads();
		timed.prestartAllCoreThreads();
	}
	
	public ExecutorService getExecutorService() {
		return threadPool;
	}
	
	static String getShortName(Class<?> clazz) {
		String name = clazz.getSimpleName();
		// getSimpleName is empty for anonymous classes; the fallback keeps the text after the last
		// dot of the full name, for example "Outer$1".
		if (name != null && name.trim().length() <= 0) {
			name = clazz.getName();
			int idx = name.lastIndexOf('.');
			name = name.substring(idx + 1);
		}
		return name;
	}
	
	static void appendObjectIdentity(Object obj, Appendable ap) {
		try {
			ap.append(getShortName(obj.getClass()));
			ap.append("@");
			// The identity hash stays the same even if the class overrides hashCode, which gives
			// output like "ClassName@hex".
			ap.append(Integer.toHexString(System.identityHashCode(obj)));
		}
		catch (IOException ex) {
			// Appendable declares IOException; it is rethrown unchecked so the helpers need no
			// throws clause.
			throw new RuntimeException(ex);
		}
	}
	
	static void appendThreadIdentity(Thread thread, Appendable ap) {
		try {
			appendObjectIdentity(thread, ap);
			ap.append("[name=");
			ap.append(thread.getName());
			ap.append("]");
		}
		catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public <T> Future<T> submit(TaskType taskType, Callable<T> task) {
		TypedCallableWrapper<T> internalCallable =
			new TypedCallableWrapper<T>(taskType, task);
		return submit(internalCallable);
	}
	
	public <T> ScheduledFuture<T> submitWithDelay(TaskType taskType, Callable<T> task, long delayValue, TimeUnit delayUnit) {
		TypedCallableWrapper<T> internalCallable =
			new TypedCallableWrapper<T>(taskType, task);
		return submitWithDelay(internalCallable, delayValue, delayUnit);
	}
	
	public <T> Future<T> submit(TypedCallableWrapper<T> typedCallable) {
		Future<T> future;
		// GUI tasks go to the main-thread path; every other type shares the oneShot pool.
		switch (typedCallable.getTaskType()) {
			case GUI:
				future = submitToGui(typedCallable);
				break;
			default:
				future = oneShot.submit(typedCallable);
				break;
		}
		// The value is unused. Weak keys let a Future drop out of the map once nothing else
		// references it, so finished tasks do not pile up.
		generatedFutures.put(future, null);
		return future;
	}
	
	public <T> ScheduledFuture<T> submitWithDelay(TypedCallableWrapper<T> typedCallable, long delayValue, TimeUnit delayUnit) {
		ScheduledFuture<T> future;
		switch (typedCallable.getTaskType()) {
			case GUI:
				future = submitToGuiDelayed(typedCallable, delayValue, delayUnit);
				break;
			default:
				future = timed.schedule(typedCallable, delayValue, delayUnit);
				break;
		}
		generatedFutures.put(future, null);
		return future;
	}
	
	private <T> Future<T> submitToGui(Callable<T> callable) {
		if (gui == null) {
			// The Handler is bound to the main looper on the first GUI submission; GuiTask.call
			// reads this field.
			gui = new Handler(Looper.getMainLooper());
		}
		final GuiTask<T> guiTask = new GuiTask<T>(callable);
		// The pool thread only posts the task, so the returned Future completes with null once the
		// post is done, not when the GUI code finishes.
		return oneShot.submit(guiTask);
	}
	
	private <T> ScheduledFuture<T> submitToGuiDelayed(Callable<T> callable, long delayValue, TimeUnit delayUnit) {
		if (gui == null) {
			gui = new Handler(Looper.getMainLooper());
		}
		final GuiTask<T> guiTask = new GuiTask<T>(callable);
		// The delay applies before the post; the callable runs on the main thread some time after
		// that.
		return timed.schedule(guiTask, delayValue, delayUnit);
	}
	
    /**
     * Schedules a {@link Runnable} for execution at a fixed rate.
     * @param task the task to run
     * @param initialDelay delay before the first run, in milliseconds
     * @param period time between runs, in milliseconds
     * @return ScheduledFuture
     * @throws NullPointerException if {@code task} argument is null.
     */
	public ScheduledFuture<?> scheduleAtFixedRate(Runnable task, long initialDelay, long period) {
		return timed.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);
	}
	
	public void stopHard() {
		LOG.debug("stopHard() called");
		// Iterating the key set of a synchronized map requires holding its lock, so that
		// concurrent puts cannot change the map during the loop.
		synchronized (generatedFutures) {
			for (Future<?> future : generatedFutures.keySet()) {
				if (future != null) {
					try {
						// true interrupts tasks that are already running; an exception is logged
						// so the loop goes on to cancel the other futures.
						future.cancel(true);
					}
					catch (RuntimeException ex) {
						LOG.error("exception while canceling Future<?>: " + future, ex);
					}
				}
			}
		}
	}
	
	class GuiTask<T> implements Callable<T> {
		private Runnable runnable;

		public GuiTask(final Callable<?> callable) {
			// Nothing waits for a result on the main thread, so exceptions from the callable are
			// logged here instead of being propagated.
			runnable = new Runnable() {
				
				@Override
				public void run() {
					try {
						callable.call();
					} catch (Exception ex) {
						LOG.error("Got Exception", ex);
					}
				}
			};
		}

		@Override
		public T call() throws Exception {
			gui.post(runnable);

			// the Callable runs later on the GUI thread, so no
			// result is available here
			
			return null;
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		LOG.debug("finalize() called");
		super.finalize();
	}
}
