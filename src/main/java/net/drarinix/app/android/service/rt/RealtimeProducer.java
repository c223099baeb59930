/*
 * Forwards a sport session to a realtime server through RealtimeTelemetry: each lifecycle call,
 * snapshot and mark becomes a RealtimeEvent queued on a RealtimeExecuteService, which runs the
 * events in order on a background task. init reads the online-sport preferences. Only when the
 * feature is enabled does it register with the Controller, set the Accumulator intervals, queue
 * the prepare event and start the service; otherwise it nulls realtime, so every later call does
 * nothing. The session stop is queued from the REPORT_STOP sport event rather than from stop(),
 * and destroy queues an internal stop event that makes the service return without rescheduling.
 */
package net.drarinix.app.android.service.rt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.inject.Inject;

import java.io.IOException;

import net.drarinix.app.android.MSTApp;
import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.dni.LoginData;
import net.drarinix.app.android.dni.PreferencesLoginData;
import net.drarinix.app.android.dni.bootstrap.Bootstrap;
import net.drarinix.app.android.dni.rt.RealtimeTelemetry;
import net.drarinix.app.android.dni.rt.builder.Builder;
import net.drarinix.app.android.dni.rt.builder.PauseData;
import net.drarinix.app.android.dni.rt.builder.PrepareData;
import net.drarinix.app.android.dni.rt.builder.ResumeData;
import net.drarinix.app.android.dni.rt.builder.StartData;
import net.drarinix.app.android.dni.rt.builder.StopData;
import net.drarinix.app.android.dni.rt.event.RealtimeEvent;
import net.drarinix.app.android.dni.rt.event.RealtimeInternalStopEvent;
import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Mark;
import net.drarinix.app.android.model.Snapshot;
import net.drarinix.app.android.model.marks.user.ManualMark;
import net.drarinix.app.android.model.marks.user.MarkValues;
import net.drarinix.app.android.model.marks.user.SplitMark;
import net.drarinix.app.android.mvc.Controller;
import net.drarinix.app.android.mvc.SnapshotListener;
import net.drarinix.app.android.mvc.SportEvent;
import net.drarinix.app.android.mvc.SportEventListener;
import net.drarinix.app.android.service.Accumulator;
import net.drarinix.app.android.service.TelemetryProducer;
import net.drarinix.app.android.service.TelemetryService;

import org.slf4j.Logger;

public class RealtimeProducer extends TelemetryProducer implements SnapshotListener, SportEventListener {

  private static final Logger LOG = LoggerFactory.logger();
  /**
   * Created in the constructor even when the feature is disabled, but only started by init when it
   * is enabled.
   */
  private RealtimeExecuteService service = null;
  /**
   * Cleared when disabled or destroyed; every method checks it before queueing an event.
   */
  private RealtimeTelemetry realtime = RealtimeTelemetry.getInstance();
  private Controller controller;
  private boolean isEnable;
  /**
   * Realtime reporting interval in minutes, set by init.
   */
  private int motivation;
  @Inject
  private Context context;
  @Inject
  private Bootstrap bootstrap;

  public RealtimeProducer(TelemetryService.TelemetryServiceDelegate delegate, boolean tailoring) {
    super(delegate, tailoring);
    service = new RealtimeExecuteService();
  }

  @Override
  public void init() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // The stored preference plus one: a stored 4 gives 5 minutes, so the realtime interval sent is
    // 300000 ms.
    motivation = prefs.getInt(context.getString(R.string.pref_onlinesport_motivation), 0) +1;
    isEnable = prefs.getBoolean(context.getString(R.string.pref_onlinesport_enable), false);
    if(isEnable) {
      controller = Controller.getInstance();
      controller.registerSnapShotListener(this);
      controller.registerEventListener(this);
      // The first interval is fixed at 1000 ms, and the second is the motivation in milliseconds.
      Accumulator.getInstance().reconfigureIntervals(1000L, motivation*60000L);
      Builder.PrepareDataBuilder preparedataBuilder = Builder.prepareBuilder();
      // Login and password are read from preferences and carried in the prepare data.
      LoginData login = new PreferencesLoginData(MSTApp.getInstance());
      preparedataBuilder.addLogin(login.getLogin());
      preparedataBuilder.addPassword(login.getPassword());
      preparedataBuilder.addRealtimeInterval(motivation*60000);
      // Prepare is queued before the service starts, so in the FIFO queue it comes ahead of start,
      // snapshot and mark events.
      if(realtime!= null) {
        PrepareData data = preparedataBuilder.build();
        RealtimeEvent event = realtime.doPrepare(bootstrap, data);
        // When the 30-slot queue is full, offer returns false and the event is not queued.
        service.addEvent(event);
        service.start();
      }
    } else
      realtime = null;
  }

  @Override
  public void start() {
    LOG.debug("start() - rt");
    if(realtime != null && isEnable) {
      Builder.StartDataBuilder builder = Builder.startDataBuilder();
      // The sport kind is taken from TelemetryService's static state when the session starts.
      builder.addSport(TelemetryService.getSportkind());
      StartData data = builder.build();
      RealtimeEvent event = realtime.doStart(data);
      service.addEvent(event);
    }
  }

  @Override
  public void pause() {
    LOG.debug("pause() - rt");
    if(realtime != null && isEnable) {
      Builder.PauseDataBuilder builder = Builder.pauseDataBuilder();
      PauseData data = builder.build();
      RealtimeEvent event = realtime.doPause(data);
      service.addEvent(event);
    }
  }

  @Override
  public void resume() {
    LOG.debug("resume() - rt");
    if(realtime != null && isEnable) {
      Builder.ResumeDataBuilder builder = Builder.resumeDataBuilder();
      ResumeData data = builder.build();
      RealtimeEvent event = realtime.doResume(data);
      service.addEvent(event);
    }
  }

  /**
   * The session is stopped on REPORT_STOP, which the running activity fires once it has flushed
   * the last snapshot; the service may stop the producers before that flush.
   */
  @Override
  public void stop() {
    LOG.debug("stop() - rt");
  }

  /**
   * Builds the stop event with the Accumulator's last snapshot and queues it through service.stop,
   * which offers it just as addEvent does. If doStop throws an IOException, the trace is printed
   * and no stop event is queued.
   */
  private void stopSession() {
    if(realtime != null && isEnable) {
      Snapshot snap = Accumulator.getInstance().getLastSnapshot();
      LOG.debug("stop() - last scan size" + snap.getScans().size());
      Builder.StopDataBuilder builder = Builder.stopDataBuilder();
      StopData data = builder.build();
      try {
        RealtimeEvent event = realtime.doStop(data, snap);
        service.stop(event);
      } catch (IOException e) {
          e.printStackTrace();
      }
    }
  }

   @Override
  public void destroy() {
     // Cleared first, so any snapshot or sport event that arrives afterwards is ignored.
     realtime = null;
     if (controller != null) {
       controller.removeSnapshotListener(this);
       controller.removeEventListener(this);
     }
     // The service is only started when the feature is enabled, so the internal stop event is
     // queued only then; when it reaches the head of the queue, call returns without rescheduling
     // itself.
     if(service!=null && isEnable) {
       service.addEvent(new RealtimeInternalStopEvent());
     }
   }

  @Override
  public void onSnapshot(Snapshot snap) {
    LOG.debug("onSnapshot() - " + (snap != null ? snap.getID() : null));

    // Null snapshots are skipped along with the disabled case.
    if(realtime!= null && snap!=null && isEnable){
      try {
        RealtimeEvent event = realtime.doSnap(snap);
        service.addEvent(event);
      } catch (IOException e) {
        // snapshot could not be serialized for the realtime server
        LOG.warn("ERROR: couldnt serialize Snapshot");
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onSportEvent(SportEvent event) {
    switch (event.getType()) {
      case REPORT_MANUAL_MARK:
        if(realtime!=null && isEnable) {
          // The manual mark is stamped with the current wall-clock time and the running activity's
          // getCREATOR value.
          Mark manualMark = new ManualMark(System.currentTimeMillis(), TelemetryService.getRunningActivity().getCREATOR());
          RealtimeEvent manualMarkEvent = realtime.doMark(manualMark);
          service.addEvent(manualMarkEvent);
        }
        break;
      case REPORT_AUTOMATIC_MARK:
        // Automatic marks carry their MarkValues as the event extra and go out as split marks.
        // They are skipped when the extra holds no MarkValues.
        if(event.getExtra() instanceof MarkValues && realtime!=null && isEnable) {
          LOG.debug("onSportEvent() - Mark is not null");
          MarkValues values = (MarkValues) event.getExtra();
          Mark mark = new SplitMark(System.currentTimeMillis(), TelemetryService.getRunningActivity().getCREATOR(),
              values.getType(), values.getRelation(), values.getInterval());
          RealtimeEvent markEvent = realtime.doMark(mark);
          service.addEvent(markEvent);
        }
        break;
      case REPORT_STOP:
        // REPORT_STOP is the only path that ends the realtime session.
        stopSession();
        break;
      default:
        // Other sport event types are ignored.
        break;
    }
  }

}
