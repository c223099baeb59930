/*
 * Binds the Rta persistence into Guice so that one shared RtaProvider serves every
 * PersistenceProvider request.
 */
package net.drarinix.app.android.persistence.impl;

import com.google.inject.Singleton;

import net.drarinix.app.android.persistence.PersistenceProvider;
import net.drarinix.app.android.persistence.impl.rta.RtaProvider;
import net.drarinix.app.android.persistence.impl.rta.RtaWriter;

import roboguice.config.AbstractAndroidModule;

public class GuiceRtaModule extends AbstractAndroidModule {

  @Override
  protected void configure() {
    // RtaWriter's field initializer reads a statically injected provider, so this must run before
    // any writer is built.
    requestStaticInjection(RtaWriter.class);
    
    bind(PersistenceProvider.class).to(RtaProvider.class).in(Singleton.class);
  }

}
