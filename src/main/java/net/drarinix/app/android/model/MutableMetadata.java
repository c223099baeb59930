/*
 * Builds a track's metadata map: both constructors record timezone, offset, user agent and
 * creation time, and each signal method records the last command, state commands also the last
 * state. Realtime and live flags become the service id only when getData calls refineData. The
 * static ProductInfo provider must be injected before construction.
 */
package net.drarinix.app.android.model;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.util.TimeZone;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.util.ProductInfo;
import net.drarinix.app.android.util.Utc;

import org.slf4j.Logger;

public final class MutableMetadata extends Metadata {
	
	private final static Logger LOG = LoggerFactory.logger();
	
	/* Commands: */
	private static final String START = "start";
	
	private static final String STOP = "stop";
	
	private static final String SNAP = "snap";
	
	private static final String DELETE = "delete";
	
	private static final String MARK = "mark";
	
	private static final String PAUSE = "pause";
	
	private static final String CONTINUE = "continue";
	
	private static final String PREPARE = "prepare";
	/* ./Commands */
	
	@Inject
	private static Provider<ProductInfo> productInfoProvider;
	
	private boolean isLive = false;
	
	private boolean isRealtime = false;
	
	/**
	 * Reads the creation time from the clock; a null static productInfoProvider would throw
	 * NullPointerException here.
	 */
	public MutableMetadata() {
		LOG.debug("MutableMetadata() called");
		setTimezone(TimeZone.getDefault());
		ProductInfo pi = productInfoProvider.get();
		setUserAgent(pi.getUserAgentString());
		data.put(Metadata.Definitions.META_KEY_CREATED, asString(now()));
	}
	
	public MutableMetadata(long timestamp) {
		LOG.debug("MutableMetadata() called");
		setTimezone(TimeZone.getDefault());
		ProductInfo pi = productInfoProvider.get();
		setUserAgent(pi.getUserAgentString());
		data.put(Metadata.Definitions.META_KEY_CREATED, asString(timestamp));
	}

	private String asString(long value) {
		return String.valueOf(value);
	}
	
	private String asString(int value) {
		return String.valueOf(value);
	}
	
	private long now() {
		return System.currentTimeMillis();
	}
	
	public void setUserAgent(String ua) {
		this.data.put(Definitions.META_KEY_USER_AGENT, ua);
	}
	
	public void setTimezone(TimeZone tz) {
		Utc utc = new Utc();
		String valTZ = utc.utc(tz);
		String valMillis = asString(utc.getOffsetMillis(tz));
		this.data.put(Definitions.META_KEY_TIMEZONE, valTZ);
		this.data.put(Definitions.META_KEY_TIMEZONE_OFFSET, valMillis);
	}
	
	/**
	 * Live implies realtime: setLive(true) also sets isRealtime, while setLive(false) leaves
	 * isRealtime as it is.
	 */
	public void setLive(boolean isLive) {
		if (isLive) {
			this.isRealtime = true;
		}
		this.isLive = isLive;
	}
	
	public boolean isLive() {
		return this.isLive;
	}
	
	/**
	 * Clearing realtime also clears live, so these setters never leave isLive true with isRealtime
	 * false.
	 */
	public void setRealtime(boolean isRealtime) {
		if (!isRealtime) {
			this.isLive = false;
		}
		this.isRealtime = isRealtime;
	}
	
	public boolean isRealtime() {
		return this.isRealtime;
	}
	
	public void setSportkind(Sportkind sportkind) {
		this.data.put(
				Definitions.META_KEY_AID,
				String.valueOf(sportkind.getID()));
	}
	
	public void signalPrepare() {
		signalStateCmd(PREPARE, now());
	}
	
	public void signalStart() {
		long now = now();
		signalStateCmd(START, now);
		this.data.put(Definitions.META_KEY_START, String.valueOf(now));
	}
	
	public void signalStop() {
		signalStateCmd(STOP, now());
	}
	
	public void signalDelete() {
		signalStateCmd(DELETE, now());
	}
	
	/**
	 * The key is the prefix plus the id, e.g. id 3 gives key snap.3 holding the signal time; a
	 * repeated id overwrites the earlier time.
	 */
	public void signalSnap(final Snapshot snap) {
		long now = now();
		signalCmd(SNAP, now);
		String key = Definitions.META_KEY_PREFIX_SNAP + asString(snap.getID());
		this.data.put(key, asString(now));
	}
	
	/**
	 * Only the last command and its time are recorded; the mark itself is not stored.
	 */
	public void signalMark(final Mark mark) {
		long now = now();
		signalCmd(MARK, now);
	}
	
	public void signalPause() {
		signalStateCmd(PAUSE, now());
	}
	
	public void signalResume() {
		signalStateCmd(CONTINUE, now());
	}
	
	/**
	 * State commands write both the state pair and the last-command pair, while signalCmd alone
	 * writes only the last-command pair, so a snap or mark never changes the last state.
	 */
	private void signalStateCmd(String cmd, long when) {
		this.data.put(Metadata.Definitions.META_KEY_LAST_STATE, cmd);
		this.data.put(Metadata.Definitions.META_KEY_LAST_STATE_TIME, asString(when));
		signalCmd(cmd, when);
	}
	
	private void signalCmd(String cmd, long when) {
		this.data.put(Metadata.Definitions.META_KEY_LAST_COMMAND, cmd);
		this.data.put(Metadata.Definitions.META_KEY_LAST_COMMAND_TIME, asString(when));
	}
	
	/**
	 * Live is checked after realtime so it wins: with both flags set the service id becomes
	 * rt.live. The key is never removed here, so turning both flags off later leaves the earlier
	 * value in the map.
	 */
	@Override
	protected void refineData() {
		if (this.isRealtime) {
			this.data.put(Definitions.META_KEY_SERVICE_ID, Definitions.META_VALUE_SERVICE_REALTIME);
		}
		if (this.isLive) {
			this.data.put(Definitions.META_KEY_SERVICE_ID, Definitions.META_VALUE_SERVICE_LIVE);
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		LOG.debug("finalize() called");
		super.finalize();
	}
	
}
