package net.drarinix.app.android.service.rt;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.drarinix.app.android.dni.rt.event.RealtimeEvent;
import net.drarinix.app.android.dni.rt.event.RealtimeInternalStopEvent;
import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.thread.Executor;
import net.drarinix.app.android.thread.Result;
import net.drarinix.app.android.thread.TaskType;

import org.slf4j.Logger;

public class RealtimeExecuteService implements Callable<Void> {
  private static final Logger LOG = LoggerFactory.logger();
  /**
   * Holds at most 30 events, served in fair order. When the queue is full, offer() returns false
   * and the event is not queued.
   */
  private final BlockingQueue<RealtimeEvent> pendingEvents = new ArrayBlockingQueue<RealtimeEvent>(30, true);

  /**
   * Drains events in order until the queue is empty or an event fails, then reschedules itself
   * every 5000 ms.
   * Returning on the internal stop event ends this cycle.
   */
  @Override
  public Void call() throws Exception {
    LOG.debug("Realtime Execute Service is running: ");
    while(true) {
      // The head is peeked and removed only after a POSITIVE result. After any other result or an
      // IOException the same event is retried in the next cycle, and later events wait behind it.
      RealtimeEvent event = pendingEvents.peek();
      if(event==null) {
        break;
      }

      LOG.debug("Try to execute Realtime Event: " + event.getClass().getName());

      try {
        // The stop event is returned on without removal and without rescheduling.
        if (event instanceof RealtimeInternalStopEvent) {
          return null;
        }

        Result res = event.call();
        switch (res.type()) {
          case POSITIVE:
            pendingEvents.remove(event);
            LOG.debug("Realtime Event execute success: " + event.getClass().getName());
            break;
          case NEGATIVE:
            LOG.debug("Realtime Event execute failed: " + event.getClass().getName());
            break;
          default:
            break;
        }
        if (res.type() != Result.Type.POSITIVE) {
          break;
        }
      } catch (IOException e) {
        e.printStackTrace();
        break;
      }
    }
    Executor.getInstance().submitWithDelay(TaskType.BACKGROUND, this, 5000L, TimeUnit.MILLISECONDS);
    return null;
  }

  public void start() {
    Executor.getInstance().submit(TaskType.BACKGROUND, this);
  }

  /**
   * This enqueues like addEvent. The event is queued, not run at once.
   */
  public boolean stop(RealtimeEvent event) {
    return pendingEvents.offer(event);
  }

  public boolean addEvent(RealtimeEvent event) {
    LOG.debug("Realtime event add: " + pendingEvents.size());
    return pendingEvents.offer(event);
  }

}
