/*
 * Asks Guice to fill the static @Inject fields of PersistenceWriter and PersistenceManager.
 */
package net.drarinix.app.android.persistence;

import roboguice.config.AbstractAndroidModule;

public class GuicePersistenceModule extends AbstractAndroidModule {

	@Override
	protected void configure() {

		requestStaticInjection(PersistenceWriter.class);
		requestStaticInjection(PersistenceManager.class);

	}
}
