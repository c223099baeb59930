package net.drarinix.app.android.model;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.sportkind.SportkindManager;

import org.slf4j.Logger;

public abstract class Metadata {
	
	private final static Logger LOG = LoggerFactory.logger();
	
	/**
	 * Keys and values of the data map.
	 */
	public static class Definitions {
		
		public static final String META_KEY_START = "start";
		
		public static final String META_KEY_STOP = "stop";
		
		public static final String META_KEY_PKEY = "pkey";
		
		public static final String META_KEY_TRANSMISSION_CODE = "tcode";

		public static final String META_KEY_MID = "mid";

		public static final String META_KEY_TIMEZONE = "tz";
		
		public static final String META_KEY_TIMEZONE_OFFSET = "tz.offset.millis";
		
		/** The key of an snapshot id in the metadata map. */
		public static final String META_KEY_PREFIX_SNAP = "snap.";
		
		/** Key of the metadata map where the last operation command is stored. */
		public static final String META_KEY_LAST_COMMAND = "last.cmd";
		
		/** Key of the metadata map where the timestamp of the last operation is stored. */
		public static final String META_KEY_LAST_COMMAND_TIME = "last.cmd.time";

		/** Key of the metadata map where the last operation command is stored which changed the state of the track. */
		public static final String META_KEY_LAST_STATE = "last.state.cmd";
		
		/** Key of the metadata map where the timestamp of the last operation command which changed the state of the track is stored. */
		public static final String META_KEY_LAST_STATE_TIME = "last.state.cmd.time";
		
		public static final String META_KEY_USER_AGENT = "user-agent";

		public static final String META_KEY_SERVICE_ID = "serviceid";

		public static final String META_VALUE_SERVICE_REALTIME = "rt";
		
		public static final String META_VALUE_SERVICE_LIVE = "rt.live";

		public static final String META_VALUE_SERVICE_DELAYED = "dt";

		public static final String META_KEY_SID = "sid";
		
		public static final String META_KEY_UWIID = "uwiid";
		
		/**
		 * This metadata key is the time when the sportkind is transmitted to the server.
		 */
		public static final String META_KEY_STI = "sti";

		/**
		 * Metadata key for the sportkind understandable by the server.
		 * Can be a numeric id or a string name or naming. Needs coordination
		 * with below definition of {@link #META_KEY_AID}.
		 */
		public static final String META_KEY_RTI = "rti";
		
		/**
		 * The key denotes the local sportkind. This may be mapped to equivalent
		 * sportkinds at transmissions to other vendors.
		 */
		public static final String META_KEY_AID = "aid";

		public static final String META_KEY_CREATED = "created";
		
	}
	
	/**
	 * Filled by the static injection requested in GuiceModelModule. It is null until the injector
	 * is built.
	 */
	@Inject
	private static Provider<SportkindManager> sportkindManagerProvider;
	
	/**
	 * Every value in this map is a string, and numbers are stored in decimal form.
	 */
	protected final Map<String, String> data = new HashMap<String, String>();

	/**
	 * Returns the sportkind stored under {@link Definitions#META_KEY_AID}.
	 * 
	 * @return the sportkind, or {@code null} if none is set or the value is not a number
	 */
	public Sportkind getSportkind() {
		Sportkind s = null;
		
		String aid = this.data.get(Definitions.META_KEY_AID);
		if (aid != null) {
			try {
				// The aid entry must be a decimal int. A value that does not parse is logged and
				// gives a null sportkind instead of an exception.
				int _aid = Integer.parseInt(aid);
				s = sportkindManagerProvider.get().getSportkindForId(_aid);
			} catch (NumberFormatException e) {
				LOG.error("Metadata value '" + aid + "' could be parsed as an integer",  e);
			}
		}
		return s;
	}

	public Map<String, String> getData() {
		// refineData runs first, so entries derived by the subclass are current. The returned map
		// is a read-only view of the live data, not a copy.
		refineData();
		return Collections.unmodifiableMap(this.data);
	}
	
	protected abstract void refineData();

}
