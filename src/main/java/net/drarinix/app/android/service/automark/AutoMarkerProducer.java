/*
 * Turns incoming scans into automatic split marks, either when the reported duration hits a
 * multiple of a configured number of seconds or when distance passes the next multiple of a
 * configured number of meters. init reads the mode and interval from the default shared
 * preferences into a Holder and fetches the Controller. start and resume register for scans, and
 * pause and destroy unregister. onScan fires a REPORT_AUTOMATIC_MARK sport event back through the
 * Controller. init must run before start, pause or resume, because they use the controller it
 * sets.
 */
package net.drarinix.app.android.service.automark;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.inject.Inject;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.model.marks.user.MarkValues;
import net.drarinix.app.android.model.spectation.Relation;
import net.drarinix.app.android.mvc.Controller;
import net.drarinix.app.android.mvc.ScanListener;
import net.drarinix.app.android.mvc.SportEvent;
import net.drarinix.app.android.service.TelemetryProducer;
import net.drarinix.app.android.service.TelemetryService;

import org.slf4j.Logger;

import roboguice.inject.InjectResource;

public class AutoMarkerProducer extends TelemetryProducer implements ScanListener {
    private final static Logger LOG = LoggerFactory.logger();
    private Controller controller = null;
    @InjectResource(R.string.pref_intervals)
    private String KEY_POSITION;
    @InjectResource(R.string.pref_intervals_value)
    private String KEY_VALUE;
    /**
     * Null until init and again after destroy, so onScan does nothing in those phases.
     */
    private Holder holder = null;
    private final TelemetryService.TelemetryServiceDelegate serviceDelegate;

    @Inject
    private Context context;

    public AutoMarkerProducer(TelemetryService.TelemetryServiceDelegate serviceDelegate, boolean tailoring) {
        super(serviceDelegate, tailoring);
        this.serviceDelegate = serviceDelegate;
    }

    @Override
    public void init() {
        LOG.debug("onInit()");
        controller = Controller.getInstance();

        // Both preferences default to 0, and position 0 disables marking in onScan, so an unset
        // preference means no automatic marks.
        final int position = getSharedPreferences().getInt(KEY_POSITION, 0);
        final int value = getSharedPreferences().getInt(KEY_VALUE, 0);
        holder = new Holder(position, value);
    }

    @Override
    public void start() {
        LOG.debug("onStart()");
        controller.registerScanListener(this);
    }

    @Override
    public void pause() {
        LOG.debug("onPause()");
        controller.removeScanListener(this);
    }

    @Override
    public void resume() {
        LOG.debug("onResume()");
        controller.registerScanListener(this);
    }

    @Override
    public void stop() {
        // Does not unregister the scan listener; only pause and destroy do.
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

        if (holder != null && holder.position != 0) {
            final Keyfigure kf_dist = data.getKeyfigure(Keyfigure.Type.DISTANCE);
            final Keyfigure kf_dur = data.getKeyfigure(Keyfigure.Type.DURATION);

            switch (holder.position) {
                // by time
                case 1:
                    if (kf_dur != null) {
                        final Double duration = kf_dur.getValue();
                        // Fires on every scan whose duration is an exact multiple of the interval,
                        // e.g. with value 60 a duration of 120.0 fires while 120.5 does not; a
                        // non-positive value never fires.
                        if (holder.value > 0 && duration > 0 && duration % holder.value == 0) {
                            LOG.debug("onScan() automark by time " + holder.value + " sec");
                            final MarkValues splitMarkValues = new MarkValues(Keyfigure.Type.DURATION, Relation.EQ, holder.value);
                            fireSportEvent(SportEvent.Type.REPORT_AUTOMATIC_MARK, splitMarkValues);
                        }
                    }
                    break;
                // by distance
                case 2:
                    if (kf_dist != null) {
                        final Double distance = kf_dist.getValue();
                        LOG.debug("onScan() automark by distance " + holder.value + " meter");
                        // count is the number of the next mark, so the threshold is value times
                        // count. With value 1000 and count 1, a distance of 1001 fires and raises
                        // count to 2, which moves the next threshold to 2000. Exactly 1000 does
                        // not fire because the test is strict, and intValue truncates the
                        // fractional meters first.
                        if (holder.value > 0 && (distance.intValue() - holder.value * holder.count) > 0) {
                            final MarkValues splitMarkValues = new MarkValues(Keyfigure.Type.DISTANCE, Relation.EQ, holder.value);
                            fireSportEvent(SportEvent.Type.REPORT_AUTOMATIC_MARK, splitMarkValues);
                            holder.count++;
                        }
                    }
                    break;
            }
        }
    }

    private void fireSportEvent(SportEvent.Type type, Object extra) {
        SportEvent event = new SportEvent(this, type, extra);
        controller.fireSportEvent(event);
    }

    private SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Mutable per-run settings: position selects the mode (1 time, 2 distance), value is the
     * interval, and count starts at 1 so the first distance mark comes at one interval.
     */
    private static class Holder {
        public int position = 0;
        public int value = 0;
        public int count = 1;

        public Holder(int pos, int val) {
            this.position = pos;
            this.value = val;
        }
    }

}
