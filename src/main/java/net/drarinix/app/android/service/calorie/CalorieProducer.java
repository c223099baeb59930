/*
 * Accumulates an estimated energy total for the running activity from the speed in each scan and
 * the user's weight, and pushes the running total as an ECO keyfigure to the telemetry service.
 * init reads the weight preference into a Holder. start registers for scans, resolves the
 * activity's sportlet and a cycling subtype from its display name, and sets the reference time.
 * onScan turns elapsed whole seconds and a per-sportlet rate from calorieRatio into an increment.
 * resume resets the reference time before re-registering so the paused span adds nothing, and
 * destroy unregisters and drops the state.
 */
package net.drarinix.app.android.service.calorie;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.inject.Inject;

import java.util.Collections;
import java.util.List;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.model.activity.RunningActivity;
import net.drarinix.app.android.model.sportkind.StaticSportlet;
import net.drarinix.app.android.mvc.Controller;
import net.drarinix.app.android.mvc.ScanListener;
import net.drarinix.app.android.service.TelemetryProducer;
import net.drarinix.app.android.service.TelemetryService;
import net.drarinix.app.android.service.util.NumberConverter;

import org.slf4j.Logger;

import roboguice.inject.InjectResource;

public class CalorieProducer extends TelemetryProducer implements ScanListener {

    /**
     * Scale factor of 0.85 applied to every increment in onScan.
     */
    private static final double ECO_CONSTANT = 1d * 0.85d;
    private final static Logger LOG = LoggerFactory.logger();
    private Controller controller;
    private Holder holder;
    private RunningActivity runningActivity;
    private StaticSportlet sportlet;
    @InjectResource(R.string.pref_weight)
    private String KEY_WEIGHT;
    private TelemetryService.TelemetryServiceDelegate serviceDelegate;

    @Inject
    private Context context;

    public CalorieProducer(TelemetryService.TelemetryServiceDelegate serviceDelegate, boolean tailoring) {
        super(serviceDelegate, tailoring);
        this.serviceDelegate = serviceDelegate;
    }

    @Override
    public void init() {
        LOG.debug("onInit()");
        controller = Controller.getInstance();

        // onScan adds nothing unless the converted weight is above zero.
        final String weightString = getSharedPreferences().getString(KEY_WEIGHT, "0.0d");
        double weight = NumberConverter.convertStringToDouble(weightString);
        holder = new Holder(weight);

    }

    @Override
    public void start() {
        LOG.debug("onStart()");
        controller.registerScanListener(this);

        // The cast requires the sportkind's sportlet to be a StaticSportlet; init must have run
        // first, since controller and holder are used here.
        runningActivity = TelemetryService.getRunningActivity();
        sportlet = (StaticSportlet) runningActivity.getSportkind().getSportlet();

        holder.lastTime = System.currentTimeMillis();

        // type stays -1 when context is null or the display name matches neither localized cycling
        // name, which sends cycling to the general rule in calorieRatio; 1 and 2 pick the
        // mountain-bike and road rates.
        if (context != null) {
            if (runningActivity.getSportkind().getDisplayName().equalsIgnoreCase(context.getString(R.string.sportkind_cycling_mtb))) {
                holder.type = 1;
            }
            if (runningActivity.getSportkind().getDisplayName().equalsIgnoreCase(context.getString(R.string.sportkind_cycling))) {
                holder.type = 2;
            }
        }
    }

    @Override
    public void pause() {
        LOG.debug("onPause()");
        controller.removeScanListener(this);
    }

    @Override
    public void resume() {
        LOG.debug("onResume()");
        // The pause is not counted, so the next interval starts at the resume.
        holder.lastTime = System.currentTimeMillis();
        controller.registerScanListener(this);
    }

    @Override
    public void stop() {
        LOG.debug("onStop()");
    }

    @Override
    public void destroy() {
        LOG.debug("onDestroy()");
        if (controller != null) {
            controller.removeScanListener(this);
        }
        this.controller = null;
        this.holder = null;
    }

    @Override
    public void onScan(Scan data) {

        if (holder != null && data != null && holder.weight > 0) {

            // calculate calorie consumption by sportlet, speed and weight per second
            // cal/ sec per kg
            final Double timestamp = data.getKeyfigure(Keyfigure.Type.TIMESTAMP).getValue();
            final Keyfigure kf_speed = data.getKeyfigure(Keyfigure.Type.SPEED);
            final Keyfigure kf_dur = data.getKeyfigure(Keyfigure.Type.DURATION);

            // Long divided by int is whole-second division, e.g. 1500 ms gives 1. Below one second
            // nothing is added and lastTime is kept, so time builds up until a full second passes.
            double time = (timestamp.longValue() - holder.lastTime) / 1000;

            // Scans without a speed or duration keyfigure, or arriving before start has set
            // runningActivity, add nothing and leave lastTime unchanged.
            if (runningActivity != null && kf_speed != null && kf_dur != null) {
                double calorieRatio = calorieRatio(sportlet, kf_speed.getValue());

                if (holder != null && time > 0) {
                    // Increment is ratio / 3600 * seconds * weight * 0.85 * 4184. For example,
                    // running at 3 m/s is 10.8 km/h and gives a ratio of 10.8, so with 70 kg and
                    // one second the total grows by 10.8 / 3600 * 70 * 0.85 * 4184, about 747.
                    holder.calorie = holder.calorie + ((((calorieRatio / 60) * time) / 60) * holder.weight) * ECO_CONSTANT * /*cal */ 4184d;
                    // The timestamp must be on the same millisecond clock as
                    // System.currentTimeMillis used in start and resume. Moving lastTime to it
                    // drops the sub-second remainder, e.g. after 1500 ms one second is counted and
                    // the extra 500 ms is not carried over.
                    holder.lastTime = timestamp.longValue();

                    // report the accumulated calories
                    final Keyfigure kf_eco = new Keyfigure(Keyfigure.Type.ECO, holder.calorie);
                    // add data to supplier
                    final List<Keyfigure> dataList = Collections.singletonList(kf_eco);
                    // The whole accumulated total is pushed each time, not the increment.
                    serviceDelegate.pushTelemetry(dataList);
                }
            }
        }
    }

    /**
     * Converts meters per second to km/h and maps it to a per-sportlet rate. Every branch guards
     * against NaN and infinity, and an exact zero speed gives 0 for all sportlets except aquatics
     * and the default.
     */
    private double calorieRatio(StaticSportlet sportlet, Double speed) {
        double calorieValue = 0d;
        // Convert in km/h speed
        Double kmh = speed * 3.6d; // speed is mps, *3.6 will make it kmh

        switch (sportlet) {
            case SPORTLET_RUNNING:
                // Running uses the km/h value itself above 7, and 7 for slow, negative or
                // non-finite speed, e.g. 5 km/h gives 7.
                if (!kmh.isNaN() && !kmh.isInfinite() && kmh > 7d) {
                    calorieValue = (kmh);
                } else if (!kmh.isNaN() && !kmh.isInfinite() && kmh == 0) {
                    calorieValue = 0d;
                } else {
                    calorieValue = 7d;
                }
                break;
            case SPORTLET_CYCLING: {

                // Each break inside these ifs leaves the switch. Slow but nonzero speeds skip them
                // and fall through to the general cycling rule below, e.g. a mountain bike at 30
                // km/h gives 15 and at 5 km/h gives 4.
                if (holder.type == 1) { // mtb
                    if (!kmh.isNaN() && !kmh.isInfinite() && kmh > 7d) {
                        calorieValue = (kmh / 2);
                        break;
                    } else if (!kmh.isNaN() && !kmh.isInfinite() && kmh == 0) {
                        calorieValue = 0d;
                        break;
                    }
                }
                if (holder.type == 2) { // road cycling
                    if (!kmh.isNaN() && !kmh.isInfinite() && kmh > 7d) {
                        // Road cycling at 30 km/h gives 10.
                        calorieValue = (kmh / 3);
                        break;
                    } else if (!kmh.isNaN() && !kmh.isInfinite() && kmh == 0) {
                        calorieValue = 0d;
                        break;
                    }
                }

                // General cycling, also used when type is -1: 30 km/h gives (30 - 4) / 2 = 13, and
                // any speed up to 16 km/h except an exact zero gives 4.
                if (!kmh.isNaN() && !kmh.isInfinite() && kmh > 16d) {
                    calorieValue = ((kmh - 4d) / 2);
                } else if (!kmh.isNaN() && !kmh.isInfinite() && kmh == 0) {
                    calorieValue = 0d;
                } else {
                    calorieValue = 4d;
                }
                break;
            }
            case SPORTLET_SKATING:
                // Same rule as general cycling.
                if (!kmh.isNaN() && !kmh.isInfinite() && kmh > 16d) {
                    calorieValue = ((kmh - 4d) / 2);
                } else if (!kmh.isNaN() && !kmh.isInfinite() && kmh == 0) {
                    calorieValue = 0d;
                } else {
                    calorieValue = 4d;
                }
                break;
            case SPORTLET_SKIING:
                // Skiing is fixed at 14 from 12 km/h up and linear below, e.g. 8 km/h gives 8 / 2
                // + 5 = 9.
                if (!kmh.isNaN() && !kmh.isInfinite() && kmh >= 12d) {
                    calorieValue = (14d);
                } else if (!kmh.isNaN() && !kmh.isInfinite() && kmh <= 0d) {
                    calorieValue = (0);
                } else if (!kmh.isNaN() && !kmh.isInfinite()) {
                    calorieValue = ((kmh / 2) + 5);
                } else {
                    calorieValue = 0d;
                }
                break;
            case SPORTLET_AQUATICS:
                // Constant rate regardless of speed, so even zero speed accumulates.
                calorieValue = 7;
                break;
            default:
                // Other sportlets use 1 for any finite speed, including zero.
                if (!kmh.isNaN() && !kmh.isInfinite()) {
                    calorieValue = 1;
                } else {
                    calorieValue = 0;
                }
                break;
        }

        return calorieValue;
    }

    private SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Mutable run state: lastTime is the millisecond reference for the next interval, calorie the
     * running total, weight fixed at init, and type the cycling subtype set in start.
     */
    public static class Holder {
        long lastTime = 0;
        double calorie;
        private final Double weight;
        int type = -1;

        public Holder(Double weight) {
            this.weight = weight;
        }
    }
}
