/*
 * Triggers static injection of DniEndpoint's ProductInfo provider.
 */
package net.drarinix.app.android.dni;

import roboguice.config.AbstractAndroidModule;

public class GuiceDniModule extends AbstractAndroidModule {

	@Override
	protected void configure() {
		requestStaticInjection(DniEndpoint.class);
	}

}
