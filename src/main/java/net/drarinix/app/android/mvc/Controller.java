/*
 * Keeps one registry of listeners for each of four kinds of data and hands each fired item to
 * every registered listener of its kind. Each fire method wraps the item and the live listener map
 * in a Callable and submits it to the shared Executor as a background task, so the fire call
 * returns before any listener runs. Register, remove and delivery all lock the same map, so a
 * registration waits while a delivery for that kind is running. The maps hold listeners only
 * weakly, so callers must keep their own reference or the listener may silently stop being called.
 */
package net.drarinix.app.android.mvc;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.model.Snapshot;
import net.drarinix.app.android.thread.Executor;
import net.drarinix.app.android.thread.TaskType;

public final class Controller {

	/**
	 * Shared dummy value: the maps act as sets, so only their keys matter.
	 */
	private static final Object PRESENT = new Object();

	/**
	 * Created eagerly when the class loads; the field is public and volatile, so a reassignment is
	 * seen by every thread.
	 */
	public static volatile Controller instance = new Controller();

	/**
	 * WeakHashMap keys let the garbage collector drop a listener that nothing else references,
	 * which ends its notifications without a remove call.
	 */
	private final Map<SportEventListener, Object> eventListeners;

	private final Map<ScanListener, Object> scanListeners;

	private final Map<SnapshotListener, Object> snapshotListeners;

	private final Map<AsynchroneScanListener, Object> asynchroneListeners;

	/**
	 * Singleton
	 */
	private Controller() {
		eventListeners = new WeakHashMap<SportEventListener, Object>();
		scanListeners = new WeakHashMap<ScanListener, Object>();

		snapshotListeners = new WeakHashMap<SnapshotListener, Object>();

		asynchroneListeners = new WeakHashMap<AsynchroneScanListener, Object>();
	}

	/**
	 * Returns the eagerly built instance; a new one is created only if the public field has been
	 * set to null from outside.
	 */
	public static Controller getInstance() {
		if (null == instance) {
			synchronized (Controller.class) {
				instance = new Controller();
			}
		}
		return instance;
	}

	/**
	 * Registering the same listener twice leaves one entry, since put only replaces the dummy
	 * value.
	 */
	public void registerEventListener(final SportEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.put(listener, PRESENT);
		}
	}

	public void removeEventListener(final SportEventListener listener) {
		synchronized (eventListeners) {
			eventListeners.remove(listener);
		}
	}

	public void registerScanListener(final ScanListener listener) {
		synchronized (scanListeners) {
			scanListeners.put(listener, PRESENT);
		}
	}

	public void removeScanListener(final ScanListener listener) {
		synchronized (scanListeners) {
			scanListeners.remove(listener);
		}
	}

	public void registerSnapShotListener(final SnapshotListener listener) {
		synchronized (snapshotListeners) {
			snapshotListeners.put(listener, PRESENT);
		}
	}

	public void removeSnapshotListener(final SnapshotListener listener) {
		synchronized (snapshotListeners) {
			snapshotListeners.remove(listener);
		}
	}

	/**
	 * Delivery happens later on a background task, after checkEventPreconditions has run on that
	 * task.
	 */
	public void fireSportEvent(final SportEvent event) {
		final Callable<Void> distribute = new DistributeEvent(event, eventListeners);
		Executor.getInstance().submit(TaskType.BACKGROUND, distribute);
	}

	/**
	 * Hook called before an event is distributed to the listeners.
	 * 
	 * @param event
	 */
	void checkEventPreconditions(final SportEvent event) {

	}

	public void fireSnapshotData(final Snapshot snap) {
		final Callable<Void> distribute = new DistributeSnapshot(snap, snapshotListeners);
		Executor.getInstance().submit(TaskType.BACKGROUND, distribute);
	}

	/**
	 * Unlike fireAsynchroneData, a null scan is still passed on to every ScanListener.
	 */
	public void fireScanData(final Scan scan) {
		final Callable<Void> distribute = new DistributeScan(scan, scanListeners);
		Executor.getInstance().submit(TaskType.BACKGROUND, distribute);
	}

	public void registerAsyncListener(final AsynchroneScanListener listener) {
		synchronized (asynchroneListeners) {
			asynchroneListeners.put(listener, PRESENT);
		}
	}

	public void removeAsyncListener(final AsynchroneScanListener listener) {
		synchronized (asynchroneListeners) {
			asynchroneListeners.remove(listener);
		}
	}

	/**
	 * A null scan is dropped inside the task, so no AsynchroneScanListener is called for it.
	 */
	public void fireAsynchroneData(final Scan scan) {
		final Callable<Void> distribute = new DistributeAsynchroneScanTask(scan, asynchroneListeners);
		Executor.getInstance().submit(TaskType.BACKGROUND, distribute);
	}

	/**
	 * Holds the live map rather than a snapshot, so listeners registered or removed before call
	 * runs affect who is notified.
	 */
	private class DistributeAsynchroneScanTask implements Callable<Void> {

		private final Map<AsynchroneScanListener, Object> listeners;

		private final Scan scan;

		public DistributeAsynchroneScanTask(final Scan scan, final Map<AsynchroneScanListener, Object> listeners) {
			this.listeners = listeners;
			this.scan = scan;
		}

		@Override
		public Void call() throws Exception {
			// Callbacks run while the map's lock is held and during iteration over its key set, so
			// a listener must not register or remove a listener of the same kind from its own
			// callback, as the fail-fast iterator would throw.
			synchronized (listeners) {
				if (null != scan) {
					for (final AsynchroneScanListener listener : listeners.keySet()) {
						listener.onAsynchroneScan(scan);
					}
				}
			}
			return null;
		}
	}

	private class DistributeEvent implements Callable<Void> {

		private final Map<SportEventListener, Object> listeners;

		private final SportEvent event;

		public DistributeEvent(final SportEvent event, final Map<SportEventListener, Object> listeners) {
			this.listeners = listeners;
			this.event = event;
		}

		public Void call() throws Exception {
			// The hook runs on the background thread before the lock is taken, so it cannot block
			// registration.
			checkEventPreconditions(event);
			synchronized (listeners) {
				for (final SportEventListener listener : listeners.keySet()) {
					listener.onSportEvent(event);
				}
			}
			return null;
		}
	}

	private class DistributeScan implements Callable<Void> {

		private final Map<ScanListener, Object> listeners;

		private final Scan scan;

		public DistributeScan(final Scan scan, final Map<ScanListener, Object> listeners) {
			this.listeners = listeners;
			this.scan = scan;
		}

		public Void call() throws Exception {
			synchronized (listeners) {
				for (final ScanListener listener : listeners.keySet()) {
					listener.onScan(scan);
				}
			}
			return null;
		}
	}

	private class DistributeSnapshot implements Callable<Void> {

		private final Snapshot snap;

		private final Map<SnapshotListener, Object> listeners;

		public DistributeSnapshot(final Snapshot snap, final Map<SnapshotListener, Object> listeners) {
			this.snap = snap;
			this.listeners = listeners;
		}

		public Void call() throws Exception {
			synchronized (listeners) {
				for (final SnapshotListener listener : listeners.keySet()) {
					listener.onSnapshot(snap);
				}
			}
			return null;
		}
	}
}
