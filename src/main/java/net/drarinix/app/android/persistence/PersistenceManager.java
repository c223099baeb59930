/*
 * Static access point for the single PersistenceProvider set by Guice static injection; callers
 * describe the features they want as Feature values.
 */
package net.drarinix.app.android.persistence;

import com.google.inject.Inject;

import java.util.LinkedList;
import java.util.List;

import net.drarinix.app.android.model.MutableMetadata;

public class PersistenceManager {

	/**
	 * Null until GuicePersistenceModule has been installed.
	 */
	@Inject
	private static PersistenceProvider persistenceProvider;

	/**
	 * Realtime metadata yields REALTIME_REMOTE and BUFFERED; otherwise an empty feature array is
	 * passed.
	 */
	public static PersistenceProvider getProviderByMetadata(final MutableMetadata metadata) {
		final List<Feature> features = new LinkedList<Feature>();
		if (metadata.isRealtime()) {
			features.add(Feature.REALTIME_REMOTE);
			features.add(Feature.BUFFERED);
		}

		return getProvider(features.toArray(new Feature[features.size()]));
	}

	public static PersistenceProvider getProvider(final Feature... features) {
		// TODO use features
		return persistenceProvider;
	}

	public enum Feature {

		REALTIME_REMOTE, BUFFERED, STORAGE_LOCAL;

	}
}
