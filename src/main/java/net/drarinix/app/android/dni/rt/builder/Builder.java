/*
 * Static factory methods hand out a fresh builder for each step of a realtime telemetry session:
 * preferences, prepare, start, pause, resume and stop. Each builder collects values through
 * chained add methods that return the builder itself. Unset fields are filled with defaults from
 * RealtimeTelemetry or the current clock. Each build method wraps the collected values in the
 * matching impl object. Only the preferences builder validates its input, throwing the unchecked
 * InvalidDataException when the login or the password is missing.
 */
package net.drarinix.app.android.dni.rt.builder;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import net.drarinix.app.android.dni.rt.RealtimeTelemetry;
import net.drarinix.app.android.dni.rt.builder.impl.PauseDataImpl;
import net.drarinix.app.android.dni.rt.builder.impl.PrefsDataImpl;
import net.drarinix.app.android.dni.rt.builder.impl.PrepareDataImpl;
import net.drarinix.app.android.dni.rt.builder.impl.ResumeDataImpl;
import net.drarinix.app.android.dni.rt.builder.impl.StartDataImpl;
import net.drarinix.app.android.dni.rt.builder.impl.StopDataImpl;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.sportkind.StaticSportkind;

/**
 * General data transfer object builder.
 */
public class Builder {
	/**
	 * The private constructor stops outside code from instantiating this holder of static
	 * factories and nested builders.
	 */
	private Builder() {
	}

	public static PrefDataBuilder prefDataBuilder() {
		return new PrefDataBuilder();
	}

	public static PrepareDataBuilder prepareBuilder() {
		return new PrepareDataBuilder();
	}

	public static StartDataBuilder startDataBuilder() {
		return new StartDataBuilder();
	}

	public static PauseDataBuilder pauseDataBuilder() {
		return new PauseDataBuilder();
	}

	public static ResumeDataBuilder resumeDataBuilder() {
		return new ResumeDataBuilder();
	}

	public static StopDataBuilder stopDataBuilder() {
		return new StopDataBuilder();
	}

	public static class PrefDataBuilder {
		/**
		 * Login and password are kept under RealtimeTelemetry keys, and PrefsDataImpl copies this
		 * map at build time.
		 */
		private final Map<String, String> map;

		public PrefDataBuilder() {
			map = new HashMap<String, String>();
		}

		/**
		 * A null argument is skipped rather than stored, so an earlier value stays in place; if
		 * none was set, build fails.
		 */
		public PrefDataBuilder addLogin(String login) {
			if (login != null) {
				map.put(RealtimeTelemetry.KEY_LOGIN, login);
			}
			return this;
		}

		public PrefDataBuilder addPassword(String password) {
			if (password != null) {
				map.put(RealtimeTelemetry.KEY_PASSWORD, password);
			}
			return this;
		}

		public PrefsData build() throws InvalidDataException {
			// Both credentials must be present. For example, calling only addLogin("a") leaves the
			// password key absent, so get returns null and build throws.
			if (map.get(RealtimeTelemetry.KEY_LOGIN) == null || map.get(RealtimeTelemetry.KEY_PASSWORD) == null) {
				throw new InvalidDataException();
			}
			return new PrefsDataImpl(map);
		}
	}

	public static class PrepareDataBuilder {
		private final Map<String, String> map;
		private int rti;
		private int sti;

		public PrepareDataBuilder() {
			// The service ID and transmission code start with defaults so the prepare request
			// carries them unless overridden. No setter changes sti, so it stays DEFAULT_STI.
			map = new HashMap<String, String>();
			map.put(RealtimeTelemetry.KEY_SERVICE_ID, RealtimeTelemetry.VALUE_SERVICE_ID);
			map.put(RealtimeTelemetry.KEY_TCODE, RealtimeTelemetry.VALUE_TCODE);
			this.rti = RealtimeTelemetry.DEFAULT_RTI;
			this.sti = RealtimeTelemetry.DEFAULT_STI;
		}

		/**
		 * As with the other string setters here, a null argument is ignored and the default or
		 * previous value is kept.
		 */
		public PrepareDataBuilder addName(String name) {
			if (name != null) {
				map.put(RealtimeTelemetry.KEY_NAME, name);
			}
			return this;
		}

		public PrepareDataBuilder addTransmissionCode(String tcode) {
			if (tcode != null) {
				map.put(RealtimeTelemetry.KEY_TCODE, tcode);
			}
			return this;
		}

		public PrepareDataBuilder addLogin(String login) {
			if (login != null) {
				map.put(RealtimeTelemetry.KEY_LOGIN, login);
			}
			return this;
		}

		public PrepareDataBuilder addPassword(String password) {
			if (password != null) {
				map.put(RealtimeTelemetry.KEY_PASSWORD, password);
			}
			return this;
		}

		public PrepareDataBuilder addServiceId(String id) {
			if (id != null) {
				map.put(RealtimeTelemetry.KEY_SERVICE_ID, id);
			}
			return this;
		}

		/**
		 * The value is stored as seconds without a range check, so zero or negative values pass
		 * through to the prepare request.
		 */
		public PrepareDataBuilder addRealtimeInterval(int seconds) {
			this.rti = seconds;
			return this;
		}

		/**
		 * Both intervals are written into the map as decimal strings, so rti 5 becomes "5", and
		 * are also passed as ints, which the impl getters return. Nothing is validated here: an
		 * absent name, login or password reads back as null. Building again rewrites the same keys
		 * in this builder-owned map.
		 */
		public PrepareData build() throws InvalidDataException {
			map.put(RealtimeTelemetry.KEY_RTI, String.valueOf(rti));
			map.put(RealtimeTelemetry.KEY_STI, String.valueOf(sti));
			return new PrepareDataImpl(map, rti, sti);
		}
	}

	public static class ResumeDataBuilder {
		private long timestamp;

		public ResumeDataBuilder() {
			// The default is the clock reading when the builder is created, not when build runs,
			// unless addTimestamp replaces it.
			timestamp = System.currentTimeMillis();
		}

		public ResumeDataBuilder addTimestamp(long timestamp) {
			this.timestamp = timestamp;
			return this;
		}

		public ResumeData build() {
			return new ResumeDataImpl(timestamp);
		}
	}

	public static class StartDataBuilder {
		private int sti;
		private Sportkind sport;
		private TimeZone tz;
		private long timestamp;

		/**
		 * The defaults are scan interval DEFAULT_STI, sport RUNNING, the device default time zone
		 * and the current time in milliseconds.
		 */
		public StartDataBuilder() {
			this.sti = RealtimeTelemetry.DEFAULT_STI;
			this.sport = StaticSportkind.RUNNING;
			this.tz = TimeZone.getDefault();
			this.timestamp = System.currentTimeMillis();
		}

		public StartDataBuilder addScantimeInterval(int seconds) {
			this.sti = seconds;
			return this;
		}

		/**
		 * Unlike the map-based setters, addTimeZone and addSport have no null check, so a null
		 * argument replaces the default and reaches StartData as null.
		 */
		public StartDataBuilder addTimeZone(TimeZone tz) {
			this.tz = tz;
			return this;
		}

		public StartDataBuilder addSport(Sportkind sport) {
			this.sport = sport;
			return this;
		}

		public StartDataBuilder addTimestamp(long ts) {
			timestamp = ts;
			return this;
		}

		public StartData build() {
			return new StartDataImpl(this.sti, this.sport, this.tz, timestamp);
		}
	}

	public static class PauseDataBuilder {
		private long timestamp;

		public PauseDataBuilder() {
			// This uses the same creation-time default as the resume and stop builders.
			this.timestamp = System.currentTimeMillis();
		}

		public PauseDataBuilder addTimeStamp(long tme) {
			this.timestamp = tme;
			return this;
		}

		public PauseData build() {
			return new PauseDataImpl(this.timestamp);
		}
	}

	public static class StopDataBuilder {
		private long timestamp;

		public StopDataBuilder() {
			timestamp = System.currentTimeMillis();
		}

		public StopDataBuilder addTimestamp(long ts) {
			timestamp = ts;
			return this;
		}

		public StopData build() {
			return new StopDataImpl(timestamp);
		}
	}
}
