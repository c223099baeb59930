/*
 * Guice module that requests static injection into five classes, so their static @Inject fields,
 * such as the providers in Metadata and MutableMetadata, are filled when the injector is built.
 */
package net.drarinix.app.android.model;

import net.drarinix.app.android.model.activity.RunningActivity;
import net.drarinix.app.android.model.sportkind.StaticSportkind;
import net.drarinix.app.android.model.sportkind.StaticSportlet;

import roboguice.config.AbstractAndroidModule;

public class GuiceModelModule extends AbstractAndroidModule {

	@Override
	protected void configure() {
		requestStaticInjection(RunningActivity.class);
		
		requestStaticInjection(Metadata.class);
		requestStaticInjection(MutableMetadata.class);
		requestStaticInjection(StaticSportkind.class);
		requestStaticInjection(StaticSportlet.class);
	}
	
}
