package net.drarinix.app.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Control interface of {@link TelemetryService}, in the form of an AIDL interface. The service
 * runs in the app's process, so the binder is the {@link Stub} itself.
 */
public interface ServiceControl extends IInterface {

	void sendCommand(int cmd) throws RemoteException;

	int getState() throws RemoteException;

	abstract class Stub extends Binder implements ServiceControl {

		public Stub() {
			attachInterface(this, ServiceControl.class.getName());
		}

		public static ServiceControl asInterface(final IBinder binder) {
			if (binder == null) {
				return null;
			}
			final IInterface local = binder.queryLocalInterface(ServiceControl.class.getName());
			return local instanceof ServiceControl ? (ServiceControl) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
