/*
 * Collects telemetry into scans and scans into numbered snapshots, on two fixed-rate tasks.
 * Between start and stop, collectTelemetry adds keyfigures to the current scan. Every sti ms,
 * flushScan swaps in a fresh scan, stamps the old one with the flush time, appends it to the
 * current snapshot and fires it to the Controller. Every rti ms, flushSnapshot swaps in a snapshot
 * with the next ID and fires the finished one. With the defaults of 1000 and 60000 ms, a snapshot
 * holds about 60 scans.
 */
package net.drarinix.app.android.service;

import java.util.Collection;
import java.util.concurrent.ScheduledFuture;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.model.Snapshot;
import net.drarinix.app.android.mvc.Controller;
import net.drarinix.app.android.thread.Executor;

import org.slf4j.Logger;

public final class Accumulator {

    private static final Logger LOG = LoggerFactory.logger();

    /**
     * Created lazily by getInstance with sti 1000 ms and rti 60000 ms.
     */
    private static Accumulator instance = null;
    private long sti; // sampling interval, interval for scan creation
    private long rti; // reporting interval, interval for snapshot creation
    private volatile Scan currentScan;
    // Guards currentScan; the scan object itself is swapped out under it.
    private final Object scanLock = new Object();
    private volatile Snapshot currentSnapshot = new Snapshot(1);
    private volatile Snapshot lastSnapshot = null;

    private ScheduledFuture<?> scanTask = null;
    private ScheduledFuture<?> snapshotTask = null;

    private boolean started = false;

    private Accumulator(long sti, long rti) throws IllegalArgumentException {

        reconfigureIntervals(sti, rti);

        long timestamp = System.currentTimeMillis();

        currentScan = new Scan(timestamp);

    }

    public static synchronized Accumulator getInstance() {
        if (instance == null) {
            instance = new Accumulator(1000, 60000);
        }

        return instance;
    }

    /**
     * Equal intervals are allowed. The new values only take effect on tasks scheduled at the next
     * start after stop, because running tasks keep their old period.
     */
    public void reconfigureIntervals(long sti, long rti) throws IllegalArgumentException {
        if (rti < sti) {
            throw new IllegalArgumentException("rti can not be less than sti. rti: " + rti + ", sti:" + sti);
        }

        this.sti = sti;
        this.rti = rti;
    }

    public void collectTelemetry(final Collection<Keyfigure> data) {

        assert (data != null);

        // Data that arrives before start or after stop is dropped.
        if (started) {
            // This takes the lock that flushScan holds while swapping the scan out.
            synchronized (scanLock) {
                currentScan.addKeyfigures(data);
            }
        }
    }

    private final class ProduceAndDistributeScanTask implements Runnable {
        @Override
        public void run() {
            // lets flush the current scan (getting a new scan in parallel)
            Scan scan = flushScan();
            // and fire an event with this scan
            Controller.getInstance().fireScanData(scan);
        }
    }

    private final class DistributeSnapshotTask implements Runnable {
        @Override
        public void run() {
            Snapshot snap = flushSnapshot();
            Controller.getInstance().fireSnapshotData(snap);
        }
    }

    public Scan flushScan() {
        long timestamp = System.currentTimeMillis();

        Scan toFlush;
        synchronized (scanLock) {
            toFlush = currentScan;
            currentScan = new Scan(0);
        }

        // The timestamp is the flush time, not the time the keyfigures arrived, and it is added
        // outside scanLock because no other thread can reach the scan after the swap.
        toFlush.addKeyfigure(new Keyfigure(Keyfigure.Type.TIMESTAMP, timestamp));

        // Locking the snapshot object makes the append wait for flushSnapshot, which takes the
        // same lock while it swaps the snapshot.
        synchronized (currentSnapshot) {
            currentSnapshot.addScan(toFlush);
        }

        return toFlush;
    }

    public Snapshot flushSnapshot() {
        synchronized (currentSnapshot) {
            Snapshot toFlush = currentSnapshot;
            lastSnapshot = currentSnapshot;
            // IDs go up by one per flush, for example 1, 2, 3, until start resets them to 1.
            int nextID = toFlush.getID() + 1;
            currentSnapshot = new Snapshot(nextID);

            return toFlush;
        }
    }

    public void start() {
        // Every start begins a fresh snapshot with ID 1, discarding scans left over from earlier.
        currentSnapshot = new Snapshot(1);
        if (scanTask == null) {
            Runnable task = new ProduceAndDistributeScanTask();
            // The initial delay equals the period, so the first scan is flushed one interval after
            // start.
            scanTask = Executor.getInstance().scheduleAtFixedRate(task, sti, sti);
        }

        if (snapshotTask == null) {
            Runnable task = new DistributeSnapshotTask();
            snapshotTask = Executor.getInstance().scheduleAtFixedRate(task, rti, rti);
        }
        started = true;
    }

    public void stop() {
        started = false;
        if (scanTask != null) {
            // With false, a task that is already running finishes its current run.
            scanTask.cancel(false);
            scanTask = null;
        }

        if (snapshotTask != null) {
            snapshotTask.cancel(false);
            snapshotTask = null;
        }
    }

    public Snapshot getCurrentSnapshot() {
        return currentSnapshot;
    }

    public Snapshot getLastSnapshot() {
        return lastSnapshot;
    }
}
