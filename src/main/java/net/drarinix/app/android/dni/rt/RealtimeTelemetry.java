/*
 * A single shared instance builds the HTTP requests for a live telemetry session and wraps each
 * request in an event object without executing it. configure stores the base URL from a Bootstrap.
 * doPrepare stores the auth header and interval. The session location comes in from outside
 * through setLocation. While location is null, doStart, doPause, doResume, doStop, doSnap and
 * doMark each return an internal stop event instead of a request. doStop ends the session by
 * clearing location, so later calls get that stop event again until setLocation is called once
 * more.
 */
package net.drarinix.app.android.dni.rt;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import net.drarinix.app.android.dni.DrarinixLogin;
import net.drarinix.app.android.dni.bootstrap.Bootstrap;
import net.drarinix.app.android.dni.rt.builder.PauseData;
import net.drarinix.app.android.dni.rt.builder.PrefsData;
import net.drarinix.app.android.dni.rt.builder.PrepareData;
import net.drarinix.app.android.dni.rt.builder.ResumeData;
import net.drarinix.app.android.dni.rt.builder.StartData;
import net.drarinix.app.android.dni.rt.builder.StopData;
import net.drarinix.app.android.dni.rt.event.RealtimeEvent;
import net.drarinix.app.android.dni.rt.event.RealtimeInternalStopEvent;
import net.drarinix.app.android.dni.rt.event.RealtimeMarkEvent;
import net.drarinix.app.android.dni.rt.event.RealtimePauseEvent;
import net.drarinix.app.android.dni.rt.event.RealtimePrepareEvent;
import net.drarinix.app.android.dni.rt.event.RealtimeResumeEvent;
import net.drarinix.app.android.dni.rt.event.RealtimeSnapshotEvent;
import net.drarinix.app.android.dni.rt.event.RealtimeStartEvent;
import net.drarinix.app.android.dni.rt.event.RealtimeStopEvent;
import net.drarinix.app.android.model.Mark;
import net.drarinix.app.android.model.Snapshot;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.persistence.serializer.SnapshotSerializer;
import net.drarinix.app.android.persistence.serializer.impl.RtaSerializer;
import net.drarinix.app.android.util.Utc;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;

/**
 * Central class for using Realtime Telemetry partof DNI
 */
public final class RealtimeTelemetry {

	/**
	 * These are the query parameter names that the URL builders use.
	 */
	public static final String KEY_LOGIN = "login";

	public static final String VALUE_SERVICE_ID = "rt.live";
	public static final String KEY_SERVICE_ID = "serviceid";

	public static final String KEY_PASSWORD = "password";
	public static final String KEY_RTI = "rti";
	public static final String KEY_STI = "sti";
	public static final String KEY_TCODE = "tcode";
	public static final String KEY_TS = "ts";
	public static final String KEY_TZ = "tz";
	public static final String KEY_AID = "aid";
	public static final String KEY_TAG = "tag";
	public static final String KEY_CREATOR = "creator";
	public static final String KEY_PTYPE = "ptype";
	public static final String KEY_COMMENT = "comment";
	public static final String KEY_MOTIVATION = "kf_motivation";
	public static final String KEY_NAME = "name";

	/**
	 * This is the content type for the CSV snapshot body, which has a header row; doSnap sets it
	 * on the request entity.
	 */
	public static final String HTTP_HEADER_CONNECTION_RFC4180_VALUE = "text/csv; header=present";
	public static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";
	public static final String HTTP_HEADER_CONNECTION_CLOSE_VALUE = "close";
	public static final String HTTP_HEADER_CONNECTION = "Connection";
	public static final String HTTP_HEADER_LOCATION = "Location";
	public static final String HTTP_HEADER_USER_AGENT = "User-Agent";

	public static final TimeUnit SNAP_WAIT_UNIT = TimeUnit.SECONDS;
	public static final long SNAP_WAIT_TIMEOUT = 5;
	public static final int DEFAULT_STI = 1;
	public static final int SECOND_IN_MILLI = 1000;
	public static final int DEFAULT_RTI = 60;
	public static final String VALUE_STI = "1";

	public static final String VALUE_TCODE = "3.3.22";

	private static final Utc UTC = new Utc();
	private static final RealtimeTelemetry INSTANCE = new RealtimeTelemetry();
	/**
	 * doSnap uses this to turn a Snapshot into the bytes of the request body.
	 */
	private static final SnapshotSerializer SNAP_SERIALIZER = new RtaSerializer();

	public static RealtimeTelemetry getInstance() {
		return INSTANCE;
	}

	/**
	 * Only doPrefs reads baseUrl, and only configure sets it.
	 */
	private String baseUrl = null;
	/**
	 * A null location means no session: every session call then returns an internal stop event and
	 * isPrepared is false.
	 */
	private String location;
	/**
	 * doPrepare and doPrefs replace this header, and every request built here carries it.
	 */
	private Header auth;
	private int rti;

	private RealtimeTelemetry() {
	}

	public String configure(Bootstrap bootstrap) throws IllegalArgumentException {
		// The check runs before the assignment, so a rejected call leaves the earlier baseUrl in
		// place.
		if (bootstrap == null || !bootstrap.hasValues()) {
			throw new IllegalArgumentException("A populated Bootstrap is mandatory");
		}
		return baseUrl = bootstrap.getStringValue("dni.rt.uri");
	}

	public RealtimeEvent doPrepare(Bootstrap bs, PrepareData prep) {
		// Preparing does not set location, so isPrepared stays false until setLocation is called.
		auth = DrarinixLogin.getInstance().getAuthHeader(prep);
		rti = prep.getRealtimeInterval();
		return new RealtimePrepareEvent(this, bs, prep);
	}

	public boolean isPrepared() {
		return location != null;
	}

	public Properties doPrefs(PrefsData pd) {
		String url;
		// This replaces the stored auth header, which changes the header that later session
		// requests carry.
		auth = DrarinixLogin.getInstance().getAuthHeader(pd);

		url = baseUrl + "/prefs";
		HttpGet request = new HttpGet(url);
		request.addHeader(auth);
		return null;
	}

	/**
	 * Like doPause, doResume, doStop, doSnap and doMark, this returns an internal stop event when no
	 * session location is set. Otherwise it only builds the request and hands it to the event
	 * without executing it.
	 */
	public RealtimeEvent doStart(StartData sd) {
		RealtimeEvent event;
		if (location == null) {
			event = new RealtimeInternalStopEvent();
		} else {
			// The start URL is built from the session location plus "/start" and gets four
			// parameters: sti from the scan-time interval, tz from the time zone through Utc, ts,
			// and aid from the sport ID.
			UrlBuilder ub = new UrlBuilder(location + "/start");
			int value = sd.getScantimeInterval();
			ub.addParameter(KEY_STI, "" + value);
			TimeZone zone = sd.getTimeZone();
			String utc = UTC.utc(zone);
			ub.addParameter(KEY_TZ, utc);
			long ts = sd.getTimestamp();
			ub.addParameter(KEY_TS, "" + ts);
			Sportkind sport = sd.getSport();
			// The sport is dereferenced here, so StartData must carry a non-null sport.
			int aid = sport.getID();
			ub.addParameter(KEY_AID, "" + aid);
			String url = ub.build();
			HttpGet req = new HttpGet(url);
			req.addHeader(auth);
			event = new RealtimeStartEvent(req);
		}
		return event;
	}

	public RealtimeEvent doPause(PauseData pd) {
		RealtimeEvent event;
		if (location == null) {
			event = new RealtimeInternalStopEvent();
		} else {
			UrlBuilder ub = new UrlBuilder(location + "/pause");
			long ts = pd.getTimeStamp();
			ub.addParameter(KEY_TS, "" + ts);
			String url = ub.build();
			HttpGet req = new HttpGet(url);
			req.addHeader(auth);
			event = new RealtimePauseEvent(req);
		}
		return event;
	}

	public RealtimeEvent doResume(ResumeData rd) {
		RealtimeEvent event;
		if (location == null) {
			event = new RealtimeInternalStopEvent();
		} else {
			UrlBuilder ub = new UrlBuilder(location + "/continue");
			long ts = rd.getTimeStamp();
			ub.addParameter(KEY_TS, "" + ts);
			String url = ub.build();
			HttpGet req = new HttpGet(url);
			req.addHeader(auth);
			event = new RealtimeResumeEvent(req);
		}
		return event;
	}

	public RealtimeEvent doStop(StopData sd, Snapshot shot) throws IOException {
		RealtimeEvent event;
		if (location == null) {
			event = new RealtimeInternalStopEvent();
		} else {
			UrlBuilder ubt = new UrlBuilder(location + "/stop");
			// The snapshot is built while location is still set. If this ran after the clear
			// below, it would only give an internal stop event.
			RealtimeEvent snap = doSnap(shot);
			long ts = sd.getTimestamp();
			ubt.addParameter(KEY_TS, "" + ts);
			String url = ubt.build();
			HttpGet get = new HttpGet(url);
			get.addHeader(auth);
			// The stop event gets the old location before that location is cleared.
			event = new RealtimeStopEvent(location, snap, get);
			// Clearing location ends the session: isPrepared turns false and every later session
			// call returns an internal stop event.
			location = null;
		}
		return event;
	}

	public RealtimeEvent doSnap(Snapshot shot) throws IOException {
		RealtimeEvent event;
		if (location == null) {
			event = new RealtimeInternalStopEvent();
		} else {
			// The serialized bytes become a String in the platform default charset and are then
			// re-encoded as UTF-8 by the entity.
			String snap = new String(SNAP_SERIALIZER.serialize(shot));
			// Each snapshot goes to its own URL under the session, for example location +
			// "/snap/42" for a snapshot with ID 42.
			String url = location + "/snap/" + shot.getID();
			HttpPut request = new HttpPut(url);
			request.addHeader(auth);
			StringEntity se;
			try {
				se = new StringEntity(snap, "UTF-8");
				se.setContentType(HTTP_HEADER_CONNECTION_RFC4180_VALUE);
				request.setEntity(se);
				event = new RealtimeSnapshotEvent(request);
			} catch (UnsupportedEncodingException e) {
				Log.e(RealtimeTelemetry.class.getName(), "unsupported encoding", e);
				// The snapshot event is still returned, but its request has no body attached.
				event = new RealtimeSnapshotEvent(request);
			}
		}
		return event;
	}

	public RealtimeEvent doMark(Mark mark) {
		if (location == null) {
			return new RealtimeInternalStopEvent();
		}
		UrlBuilder ub = new UrlBuilder(location + "/mark");
		ub.addParameter(KEY_TS, "" + mark.getTimestamp());
		ub.addParameter(KEY_CREATOR, mark.getCreator());
		// The tag parameter is added only when a semantic tag exists, while ts and creator are
		// always added.
		if (mark.getSemanticTag()!= null){
			ub.addParameter(KEY_TAG, mark.getSemanticTag());
		}
		String url = ub.build();
		// The mark is sent as a PUT with all of its data in the URL and no body.
		HttpPut put = new HttpPut(url);
		put.addHeader(auth);
		return new RealtimeMarkEvent(put);
	}

	@Override
	protected void finalize() throws Throwable {
		location = null;
		super.finalize();
	}

	public void setLocation(String location) {
		// This is the only place a session location is set; passing null ends the session just as
		// doStop does.
		this.location = location;
	}
}
