/*
 * Executes the stored pause GET with a new DefaultHttpClient, mapping status 200 to Success and
 * every other code to Failure. An IOException is logged as a warning and also becomes Failure, so
 * call reports I/O problems through its Result instead of throwing.
 */
package net.drarinix.app.android.dni.rt.event;

import android.util.Log;

import java.io.IOException;

import net.drarinix.app.android.dni.rt.RealtimeTelemetry;
import net.drarinix.app.android.thread.Result;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RealtimePauseEvent implements RealtimeEvent {
	private final HttpGet get;

	public RealtimePauseEvent(final HttpGet get) {
		this.get = get;
	}

	public Result call() {
		Result result;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpResponse resp = client.execute(get);
			result = resp.getStatusLine().getStatusCode() == 200 ? new Result.Success() : new Result.Failure();
		} catch (IOException ex) {
			Log.w(RealtimeTelemetry.class.getName(), "error executing HTTP request", ex);
			result = new Result.Failure();
		}
		return result;
	}
}
