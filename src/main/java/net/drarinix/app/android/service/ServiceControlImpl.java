/*
 * Binder stub that carries remote calls to TelemetryService. sendCommand maps START_TELEMETRY and
 * STOP_TELEMETRY to the service's start and stop methods. getState reports the service's static
 * state register. Both calls check first that the service still exists.
 */
package net.drarinix.app.android.service;

import android.os.RemoteException;

import java.lang.ref.WeakReference;

import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

final class ServiceControlImpl extends ServiceControl.Stub {

    private static final Logger LOG = LoggerFactory.logger();
    /**
     * A weak reference, so this binder does not keep a destroyed service alive; calls then only
     * log.
     */
    private final WeakReference<TelemetryService> serviceReference;

    public ServiceControlImpl(TelemetryService service) {
        serviceReference = new WeakReference<TelemetryService>(service);
    }

    @Override
    public void sendCommand(int cmd) throws RemoteException {
        TelemetryService service = serviceReference.get();
        if (service == null) {
            LOG.warn("Service not known. Reference to Service is null. Ignoring command 0x" + Integer.toHexString(cmd));
        } else {
            switch (cmd) {
            case ServiceCommands.START_TELEMETRY:
                LOG.debug("remote command START_TELEMETRY");

                service.startTelemetry();
                break;
            case ServiceCommands.STOP_TELEMETRY:
                LOG.debug("remote command STOP_TELEMETRY");

                service.stopTelemetry();
                break;
            default:
                // Unknown values are logged in hex, for example 3 as "0x3", and ignored without an
                // exception.
                LOG.error("unknown remote command 0x" + Integer.toHexString(cmd) + " - ignoring");
                break;
            }
        }
    }

    @Override
    public int getState() throws RemoteException {
        TelemetryService service = serviceReference.get();
        int state;
        if (service == null) {
            // Zero has no ServiceState flags set, so a missing service reads as fully idle.
            LOG.warn("Service not known. Reference to Service is null. Returning zero status.");
            state = 0;
        } else {
            state = TelemetryService.getStateRegister();
        }
        return state;
    }
}
