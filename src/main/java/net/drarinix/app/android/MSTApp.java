package net.drarinix.app.android;

import com.google.inject.Module;

import java.util.List;

import net.drarinix.app.android.dni.GuiceDniModule;
import net.drarinix.app.android.log.Microlog4Android;
import net.drarinix.app.android.model.GuiceModelModule;
import net.drarinix.app.android.persistence.GuicePersistenceModule;
import net.drarinix.app.android.persistence.impl.GuiceRtaModule;

import roboguice.application.RoboApplication;

/**
 * The application: starts logging and installs the app's Guice modules, whose static injections
 * fill the static providers when the injector is built.
 */
public class MSTApp extends RoboApplication {

	private static MSTApp instance;

	public static MSTApp getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Microlog4Android.init(this);
	}

	@Override
	public void onTerminate() {
		Microlog4Android.shutdown(this);
		super.onTerminate();
	}

	@Override
	protected void addApplicationModules(List<Module> modules) {
		modules.add(new GuiceModelModule());
		modules.add(new GuicePersistenceModule());
		modules.add(new GuiceRtaModule());
		modules.add(new GuiceDniModule());
	}
}
