/*
 * Finishes a session by first running an optional last snapshot event synchronously. It then sends
 * the stop GET from the finally block, so the stop is attempted even when the snapshot throws.
 * Success requires the stop request to return 200 and the snapshot not to have thrown. A snapshot
 * that merely returns a non-positive result is logged and does not change the outcome.
 */
package net.drarinix.app.android.dni.rt.event;

import android.util.Log;

import java.io.IOException;

import net.drarinix.app.android.dni.rt.RealtimeTelemetry;
import net.drarinix.app.android.thread.Result;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RealtimeStopEvent implements RealtimeEvent {
	protected final String location;
	/**
	 * This is optional; when null, no final snapshot is sent before stopping.
	 */
	protected final RealtimeEvent snapEvent;
	protected final HttpGet stop;

	public RealtimeStopEvent(final String location, final RealtimeEvent event, final HttpGet get) {
		this.location = location;
		this.snapEvent = event;
		this.stop = get;
	}

	/**
	 * Last snapshot event will be done synchronously before the stop request.
	 */
	public Result call() throws ClientProtocolException, IOException {
		boolean success = false;
		HttpClient client = new DefaultHttpClient();
		HttpResponse respStop = null;
		try {
			if (snapEvent != null) {
                Result snapResult = snapEvent.call();
                if (snapResult.type() == Result.Type.POSITIVE) {
					Log.d(RealtimeTelemetry.class.getName(), "Last Snap upload success");
                } else {
					Log.e(RealtimeTelemetry.class.getName(), "Last Snap upload failed, something wrong!");
				}
			}
		} catch (IOException ex) {
			Log.w(RealtimeTelemetry.class.getName(), "error executing HTTP request", ex);
			// The Failure returned here still stands after the finally block sends the stop,
			// because that block does not return. For example, a snapshot IOException followed by
			// a stop status of 200 still yields Failure.
			return new Result.Failure();
		} finally {
			// An IOException from the stop request propagates out of call and replaces any pending
			// return value.
			respStop = client.execute(stop);
			int status = respStop.getStatusLine().getStatusCode();
			if (status == 200) {
				success = true;
			} else {
				success = false;
			}
		}
		return success ? new Result.Success() : new Result.Failure();
	}
}
