/*
 * Connects the app to TelemetryService. connect first starts the service so that it outlives the
 * binding, then binds with a separate intent. It waits up to the timeout for the binder callback
 * to publish the control interface. Both the waiting in connect and the callbacks synchronize on
 * the same BindCallback monitor, and control is volatile, so other threads see it. disconnect
 * drops the binding only. stop ends the started service.
 */
package net.drarinix.app.android.service;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.google.inject.Inject;

import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

/* Bound service connection */
public class ServiceConnection {

    private static final Logger LOG = LoggerFactory.logger();
    private final BindCallback callback = new BindCallback();
    private volatile ServiceControl control = null;
    private boolean bindRequest;
    private final Application appContext;
    private final Intent requestControl;
    private final Intent startStopService;

    @Inject
    public ServiceConnection(Application appContext) {
        this.appContext = appContext;
        LOG.debug("ServiceConnection() called");

        // The action tells this bind intent apart from the plain start/stop intent, which has no
        // action.
        requestControl = new Intent(appContext, TelemetryService.class).setAction(ServiceControl.class.getName());
        startStopService = new Intent(appContext, TelemetryService.class);
    }

    public boolean connect(long timeout) {
        appContext.startService(startStopService);
        boolean result;
        bindRequest = appContext.bindService(requestControl, callback, Service.BIND_AUTO_CREATE);

        // The callback sets control and calls notifyAll while holding this same monitor, so
        // control is checked and the wait begins without missing the notification. A timeout of 0
        // waits until notified.
        synchronized (callback) {
            if (!this.bindRequest) {
                // binding was refused
                result = false;
            } else if (control == null) {
                // not connected yet, so lets try to wait a time until
                // connection is ready
                try {
                    // hoping to finish 'onServiceConnected()' during this time
                    callback.wait(timeout);
                } catch (InterruptedException e) {
                    // An interrupt counts as a failed connect; the binding stays requested.
                    return false;
                }
                // IF connection is established ==> the callback was able to set
                // the control!
                result = control != null;
            } else {

                // already connected
                result = true;
            }
        }
        return result;
    }

    public void disconnect() {
        LOG.debug("disconnect called");
        // unbindService is only called when bindService accepted the request.
        if (bindRequest) {
            appContext.unbindService(callback);
            bindRequest = false;
        }
        control = null;
    }

    public boolean isConnected() {
        return control != null;
    }

    public ServiceControl getControlInterface() {
        return control;
    }

    public void stop() {
        LOG.debug("stop called");

        // The service was started in connect, so unbinding alone does not end it.
        appContext.stopService(startStopService);
    }

    @Override
    protected void finalize() throws Throwable {
        LOG.debug("finalize() called");
        super.finalize();
    }

    private class BindCallback implements android.content.ServiceConnection {

        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            LOG.debug("got connection from: " + name.flattenToString());
            // Binders that do not implement ServiceControl are ignored, and connect then returns
            // false when the timeout runs out.
            if (service instanceof ServiceControl) {
                control = ServiceControl.Stub.asInterface(service);
                notifyAll();
            }
        }

        @Override
        public synchronized void onServiceDisconnected(ComponentName name) {
            LOG.debug("got Disconnection from: " + name.flattenToString());
            control = null;
        }
    }
}
