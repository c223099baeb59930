/*
 * Runs the workout screen: three paging pickers show duration, distance, speed and eco figures,
 * and buttons start, pause, resume, stop, mark or cancel a telemetry session. onResume fires
 * REQUEST_PREPARE and restores the lock and button state from TelemetryService's state register,
 * then registers with the controller for sport events and scans; onPause and onStop unregister.
 * Scan callbacks go through runOnUiThread, write values into the shared static kf_list and refresh
 * all three pagers. Each button sits in a ViewAnimator, and it is shown by making it that
 * animator's displayed child. On REPORT_STOP a progress dialog shows while a FinishActivityTask
 * finalizes the running activity.
 */
package net.drarinix.app.android.ui.screen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.model.activity.RunningActivity;
import net.drarinix.app.android.mvc.AsynchroneScanListener;
import net.drarinix.app.android.mvc.Controller;
import net.drarinix.app.android.mvc.ScanListener;
import net.drarinix.app.android.mvc.SportEvent;
import net.drarinix.app.android.mvc.SportEvent.Type;
import net.drarinix.app.android.mvc.SportEventListener;
import net.drarinix.app.android.service.ServiceConnection;
import net.drarinix.app.android.service.ServiceState;
import net.drarinix.app.android.service.TelemetryService;
import net.drarinix.app.android.thread.Executor;
import net.drarinix.app.android.thread.TaskType;
import net.drarinix.app.android.ui.screen.utils.KeyFigureContainer;
import net.drarinix.app.android.ui.screen.utils.WorkoutPagerAdapter;
import net.drarinix.app.android.ui.screen.utils.WorkoutPagerAdapter.PagerType;
import net.drarinix.app.android.ui.screen.utils.threads.FinishActivityTask;

import roboguice.activity.RoboActivity;

public class Activity_Workout extends RoboActivity implements SportEventListener, ScanListener, AsynchroneScanListener {

  /**
   * Singleton taken in onCreate; the listener registration in onResume and the removal in onPause
   * and onStop are both made against it.
   */
  private Controller controller = null;

  /**
   * Static, so every instance of this screen shares one list. The same list is handed to all three
   * adapters, so a value written into a container shows in whichever pager currently displays that
   * figure.
   */
  private static volatile ArrayList<KeyFigureContainer> kf_list = new ArrayList<KeyFigureContainer>();

  private ImageView viewCancel;
  private ImageView viewLocked;
  private ImageView viewUnlocked;
  private ImageView viewStart;

  private ImageView viewPause;
  private ImageView viewResume;
  private ImageView viewStop;

  private View pickerTop;
  private View pickerCenter;
  private View pickerBottom;

  private ViewPager vpTop;
  private ViewPager vpCenter;
  private ViewPager vpBottom;

  /**
   * While true, the resume, pause, mark and stop clicks return without firing anything.
   * clickedUnlock sets it together with the VIEW_LOCK flag, and clickedLock clears both.
   */
  private boolean isLocked = false;

  /**
   * Injected by RoboGuice; every use below checks it for null first.
   */
  @Inject
  private ServiceConnection service;

  /**
   * Set by either button of the GPS dialog in clickedPlay. Once set, later plays skip the dialog
   * even without GPS for the rest of this instance's life.
   */
  private boolean isPrepared = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_workout);

    controller = Controller.getInstance();

    viewCancel = (ImageView) findViewById(R.id.ivCancel);

    viewLocked = (ImageView) findViewById(R.id.ivLock);
    viewUnlocked = (ImageView) findViewById(R.id.ivUnlock);
    viewStart = (ImageView) findViewById(R.id.ivStart);
    viewPause = (ImageView) findViewById(R.id.ivPause);
    viewResume = (ImageView) findViewById(R.id.ivResume);
    viewStop = (ImageView) findViewById(R.id.ivStop);

    pickerTop = findViewById(R.id.picker_top);
    pickerCenter = findViewById(R.id.picker_center);
    pickerBottom = findViewById(R.id.picker_bottom);

    vpTop = (ViewPager) pickerTop.findViewById(R.id.vpInterval);
    vpCenter = (ViewPager) pickerCenter.findViewById(R.id.vpInterval);
    vpBottom = (ViewPager) pickerBottom.findViewById(R.id.vpInterval);

    // The static list outlives this instance, so it is cleared first; without this, a second
    // onCreate would leave eight containers instead of four.
    kf_list.clear();
    kf_list.add(new KeyFigureContainer(Keyfigure.Type.DURATION, R.string.sensor_dur, 0));
    kf_list.add(new KeyFigureContainer(Keyfigure.Type.DISTANCE, R.string.sensor_dst, 0));
    kf_list.add(new KeyFigureContainer(Keyfigure.Type.SPEED, R.string.sensor_spd, 0));
    kf_list.add(new KeyFigureContainer(Keyfigure.Type.ECO, R.string.sensor_eco, 0));

    // List positions are 0 DURATION, 1 DISTANCE, 2 SPEED and 3 ECO, so the top pager opens on
    // speed, the center on duration and the bottom on distance; false jumps there without
    // animation.
    vpTop.setAdapter(new WorkoutPagerAdapter(Activity_Workout.this, kf_list, PagerType.TOP));
    vpTop.setCurrentItem(2, false);
    vpCenter.setAdapter(new WorkoutPagerAdapter(Activity_Workout.this, kf_list, PagerType.CENTER));
    vpCenter.setCurrentItem(0, false);
    vpBottom.setAdapter(new WorkoutPagerAdapter(Activity_Workout.this, kf_list, PagerType.BOTTOM));
    vpBottom.setCurrentItem(1, false);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Connects only when not already connected, so a restart from onStop does not connect twice;
    // onDestroy disconnects.
    if (service != null) {
      if (!service.isConnected()) {
        service.connect(1000);
      }

    }

  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stops scans and events from reaching a screen in the background; onResume registers all
    // three listeners again.
    controller.removeAsyncListener(this);
    controller.removeScanListener(this);
    controller.removeEventListener(this);
  }

  @Override
  protected void onResume() {
    super.onResume();

    controller.fireSportEvent(new SportEvent(this, Type.REQUEST_PREPARE));
    // The service's current state is replayed through UpdateGuiByEvent, so the buttons match a
    // session that went on while the screen was away, e.g. REPORT_PAUSE shows resume.
    Type type = TelemetryService.getServiceState();

    ServiceState state = new ServiceState(TelemetryService.getStateRegister());
    // A lock set before the screen was left is restored here; clickedUnlock shows the locked icon,
    // sets VIEW_LOCK and sets isLocked.
    if (state.hasFlags(ServiceState.VIEW_LOCK)) {
      clickedUnlock(null);
    }

    SportEvent evt = new SportEvent(this, type);

    // Queued before the listeners are registered, so the restored button state is queued before
    // any live event can arrive through them.
    Executor.getInstance().submit(TaskType.GUI, new UpdateGuiByEvent(evt));
    controller.registerScanListener(this);
    controller.registerAsyncListener(this);
    controller.registerEventListener(this);

  }
  
  @Override
  protected void onStop() {
    controller.removeAsyncListener(this);
    controller.removeScanListener(this);
    controller.removeEventListener(this);
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    if (service != null) {
      service.disconnect();
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // With the session stopped, clickedCancel stops the service, opens Activity_Main and finishes
    // this screen before the default back handling also runs.
    if (TelemetryService.getServiceState() == Type.REPORT_STOP) {
      clickedCancel(null);
    }
    super.onBackPressed();
  }

  public void clickedPlay(View v) {
    ServiceState state = new ServiceState(TelemetryService.getStateRegister());

    // The dialog appears only without a GPS fix and only before the user has answered it once.
    if (!state.hasFlags(ServiceState.GPS_AVAILABLE) && !isPrepared) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
      alertDialog.setTitle(getString(R.string.workout_gps_title));
      alertDialog.setMessage(getString(R.string.workout_gps_question));
      alertDialog.setPositiveButton(getString(R.string.button_settings), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          // Opens location settings without starting; the next tap on play starts directly,
          // because isPrepared is now true.
          clickedGPS(null);
          isPrepared = true;
          dialog.dismiss();
        }
      });
      alertDialog.setNegativeButton(getString(R.string.button_cancel_title), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
          isPrepared = true;
          // Starts without GPS and switches the buttons the same way as the direct start below.
          TelemetryService.getInstance().requestStart();
          setViewOnSwitcher(viewPause);
          setViewOnSwitcher(viewStop);
        }

      });
      alertDialog.show();
    } else {
      
      TelemetryService.getInstance().requestStart();
      setViewOnSwitcher(viewPause);
      setViewOnSwitcher(viewStop);
    }
  }

  public void clickedResume(View v) {

    // Only the request is sent; the buttons change when the REPORT_RESUME event comes back through
    // onSportEvent.
    if (!isLocked) {
      SportEvent evt = new SportEvent(this, Type.REQUEST_RESUME);
      controller.fireSportEvent(evt);
    }
  }

  public void clickedPause(View v) {

    if (!isLocked) {
      SportEvent evt = new SportEvent(this, Type.REQUEST_PAUSE);
      controller.fireSportEvent(evt);
      // Unlike resume, the resume button is shown at once, without waiting for REPORT_PAUSE.
      setViewOnSwitcher(viewResume);
    }
  }

  public void clickedMark(View v) {
    if (!isLocked) {
      SportEvent evt = new SportEvent(this, Type.REQUEST_MANUAL_MARK);
      controller.fireSportEvent(evt);
    }
  }

  public void clickedStop(View v) {
    if (!isLocked) {
      // The buttons switch to cancel and start only when REPORT_STOP is reported back.
      SportEvent evt = new SportEvent(this, Type.REQUEST_STOP);
      controller.fireSportEvent(evt);
    }
  }

  public void clickedCancel(View v) {
    // Stops the service before leaving, then replaces this screen with Activity_Main.
    if (service != null) {
      service.stop();
    }

    startActivity(new Intent(this, Activity_Main.class));
    finish();
  }

  /**
   * Acts only when VIEW_LOCK is set and the locked icon is showing. It then shows the unlocked icon,
   * clears the flag and clears isLocked.
   */
  public void clickedLock(View v) {
    ServiceState state = new ServiceState(TelemetryService.getStateRegister());
    if (state.hasFlags(ServiceState.VIEW_LOCK)) {

      if (isDisplayedOnSwitcher(viewLocked)) {
        setViewOnSwitcher(viewUnlocked);
        TelemetryService.removeServiceState(ServiceState.VIEW_LOCK);
        isLocked = false;
      }

    }
  }

  public void clickedUnlock(View v) {
    // Acts only when the locked icon is not already showing, so a repeated call, such as the one
    // from onResume, does not set the flag again.
    if (!isDisplayedOnSwitcher(viewLocked)) {
      setViewOnSwitcher(viewLocked);
      TelemetryService.setServiceState(ServiceState.VIEW_LOCK);
      isLocked = true;
    }
  }

  public void clickedGPS(View v) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    startActivity(intent);

  }

  public void clickNextPage(View view) {
    // The clicked arrow's parent must hold the picker's ViewPager; the same method serves all
    // three pickers.
    View parent = (View) view.getParent();
    ViewPager vp = (ViewPager) parent.findViewById(R.id.vpInterval);
    // The upper bound is the pager's count of attached child views, not the adapter's item count.
    if (vp.getCurrentItem() + 1 <= vp.getChildCount()) {
      vp.setCurrentItem(vp.getCurrentItem() + 1, true);
    }
  }

  public void clickPreviousPage(View view) {
    View parent = (View) view.getParent();
    ViewPager vp = (ViewPager) parent.findViewById(R.id.vpInterval);
    // Stops at page 0, so a click on the first page does nothing.
    if (vp.getCurrentItem() - 1 >= 0) {
      vp.setCurrentItem(vp.getCurrentItem() - 1, true);
    }
  }

  /**
   * Same dialog as in clickedPlay, but neither button starts the session or sets isPrepared.
   */
  public void showSettingsAlert() {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle(getString(R.string.workout_gps_title));
    alertDialog.setMessage(getString(R.string.workout_gps_question));
    alertDialog.setPositiveButton(getString(R.string.button_settings), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        clickedGPS(null);
        dialog.dismiss();
      }
    });
    alertDialog.setNegativeButton(getString(R.string.button_cancel_title), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });
    alertDialog.show();
  }

  @Override
  public void onAsynchroneScan(Scan scan) {
    // runOnUiThread runs the update inline when already on the UI thread and posts it otherwise,
    // since the pagers may only be touched there.
    runOnUiThread(new UpdateGuiByAsyncScan(scan));

  }

  @Override
  public void onScan(Scan data) {
    runOnUiThread(new UpdateGuiByScan(data));
  }

  private void setViewOnSwitcher(View view) {
    // The view's parent must be a ViewAnimator, or the cast throws; its index among the siblings
    // selects the displayed child.
    ViewAnimator viewAnimator = (ViewAnimator) view.getParent();
    int id = viewAnimator.indexOfChild(view);
    viewAnimator.setDisplayedChild(id);
  }

  private boolean isDisplayedOnSwitcher(View view) {
    ViewAnimator viewAnimator = (ViewAnimator) view.getParent();
    int id = viewAnimator.indexOfChild(view);
    // True only when the given view is the animator's currently displayed child.
    int displayed = viewAnimator.getDisplayedChild();
    return id == displayed;
  }

  @Override
  public void onSportEvent(final SportEvent event) {

    // Every event first updates the buttons; REPORT_STOP then also finishes the session.
    Executor.getInstance().submit(TaskType.GUI, new UpdateGuiByEvent(event));

    switch (event.getType()) {
    case REPORT_STOP:
      final RunningActivity activity = TelemetryService.getRunningActivity();
      // With no running activity, only the service is stopped and no dialog appears.
      if (activity != null) {
        Callable<Void> callable = new Callable<Void>() {

          public Void call() throws Exception {
            // Not cancelable, so the user cannot leave while FinishActivityTask runs. That task
            // receives this dialog and is started 2000 ms later with the activity's creation time
            // in milliseconds, which finish() returns after it has stopped the activity.
            final ProgressDialog pDialog = new ProgressDialog(Activity_Workout.this);
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.setMessage(Activity_Workout.this.getString(R.string.workout_prepare_data));
            pDialog.show();

            FinishActivityTask finish = new FinishActivityTask(Activity_Workout.this, activity.finish(), pDialog);
            Executor.getInstance().submitWithDelay(TaskType.GUI, finish, 2000, TimeUnit.MILLISECONDS);

            return null;
          }
        };
        // The dialog is built inside a GUI task instead of directly in this callback.
        Executor.getInstance().submit(TaskType.GUI, callable);
      }

      // Stops the service right away, without waiting for the delayed finish task.
      if (service != null) {
        service.stop();
      }
      break;
    default:
      break;
    }
  }

  /**
   * Maps reported session states to the visible buttons; request types and any other type fall
   * through and change nothing.
   */
  private class UpdateGuiByEvent implements Callable<Void> {

    private final SportEvent event;

    public UpdateGuiByEvent(SportEvent event) {
      super();
      this.event = event;
    }

    @Override
    public Void call() {
      switch (event.getType()) {
      case REPORT_PAUSE:
        setViewOnSwitcher(viewResume);
        break;
      case REPORT_RESUME:
        setViewOnSwitcher(viewPause);
        setViewOnSwitcher(viewStop);
        break;
      case REPORT_START:
        setViewOnSwitcher(viewStop);
        setViewOnSwitcher(viewPause);
        break;
      case REPORT_STOP:
        setViewOnSwitcher(viewCancel);
        setViewOnSwitcher(viewStart);
        break;
      case REPORT_MANUAL_MARK:
        // Confirms a manual marker with a long toast centered on the screen.
        String msg = getResources().getString(R.string.data_marker_success);
        Toast toast = Toast.makeText(Activity_Workout.this, msg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        break;
      default:
        break;
      }
      return null;
    }
  }

  /**
   * Runs on the UI thread to update the GUI
   */
  private class UpdateGuiByAsyncScan implements Runnable {
    private final Scan scan;

    public UpdateGuiByAsyncScan(Scan scan) {
      super();
      this.scan = scan;
    }

    @Override
    public void run() {
      // Only duration is taken from the asynchronous scan; the other figures come from onScan. A
      // scan without duration changes no value, but the pagers are still refreshed.
      Keyfigure kf_dur = scan.getKeyfigure(Keyfigure.Type.DURATION);

      for (KeyFigureContainer container : kf_list) {
        if (kf_dur != null) {
          if (kf_dur.getType() == container.type) {
            container.value = kf_dur.getValue();
          }
        }

      }
      // All three adapters share kf_list, so each is told to redraw after any change.
      vpTop.getAdapter().notifyDataSetChanged();
      vpCenter.getAdapter().notifyDataSetChanged();
      vpBottom.getAdapter().notifyDataSetChanged();

    }
  }

  /**
   * Runs on the UI thread to update the GUI
   */
  private class UpdateGuiByScan implements Runnable {

    private final Scan scan;

    public UpdateGuiByScan(Scan scan) {
      super();
      this.scan = scan;
    }

    @Override
    public void run() {

      // Speed, distance and eco come from this path, while duration comes from
      // UpdateGuiByAsyncScan; a figure missing from the scan leaves its container at the last
      // value.
      Keyfigure kf_speed = scan.getKeyfigure(Keyfigure.Type.SPEED);
      Keyfigure kf_dist = scan.getKeyfigure(Keyfigure.Type.DISTANCE);
      Keyfigure kf_eco = scan.getKeyfigure(Keyfigure.Type.ECO);

      // Each container matches at most one figure by type, so each value lands once, e.g. SPEED
      // only in the third container.
      for (KeyFigureContainer container : kf_list) {
        if (kf_dist != null) {
          if (kf_dist.getType() == container.type) {
            container.value = kf_dist.getValue();
          }
        }

        if (kf_eco != null) {
          if (kf_eco.getType() == container.type) {
            container.value = kf_eco.getValue();
          }
        }

        if (kf_speed != null) {
          if (kf_speed.getType() == container.type) {
            container.value = kf_speed.getValue();
          }
        }
      }
      vpTop.getAdapter().notifyDataSetChanged();
      vpCenter.getAdapter().notifyDataSetChanged();
      vpBottom.getAdapter().notifyDataSetChanged();
    }
  }

}
