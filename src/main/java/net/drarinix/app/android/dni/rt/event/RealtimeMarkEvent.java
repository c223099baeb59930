/*
 * Sends a mark by executing the stored PUT with a new DefaultHttpClient. Only status 201 gives
 * Success, and any other code gives Failure. Unlike the pause, resume and start events, an
 * IOException from the request is not caught and reaches the caller.
 */
package net.drarinix.app.android.dni.rt.event;

import java.io.IOException;

import net.drarinix.app.android.thread.Result;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;

public class RealtimeMarkEvent implements RealtimeEvent {
	private final HttpPut put;

	public RealtimeMarkEvent(final HttpPut put) {
		this.put = put;
	}

	public Result call() throws ClientProtocolException, IOException {
		HttpClient client = new DefaultHttpClient();
		HttpResponse resp = client.execute(put);
		return resp.getStatusLine().getStatusCode() != 201 ? new Result.Failure() : new Result.Success();
	}
}
