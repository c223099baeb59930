/*
 * Uploads a snapshot by executing the stored PUT with a new DefaultHttpClient. Status 201 gives
 * Success and anything else Failure. Errors from executing the request itself propagate to the
 * caller.
 */
package net.drarinix.app.android.dni.rt.event;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import net.drarinix.app.android.dni.rt.RealtimeTelemetry;
import net.drarinix.app.android.thread.Result;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;

public class RealtimeSnapshotEvent implements RealtimeEvent {
	private final HttpPut put;

	public RealtimeSnapshotEvent(final HttpPut put) {
		this.put = put;
	}

	public Result call() throws ClientProtocolException, IOException {
		HttpClient client = new DefaultHttpClient();
		HttpResponse resp = client.execute(put);
		Result result;
		if (resp.getStatusLine().getStatusCode() == 201) {
			result = new Result.Success();
		} else {
			try {
				// On a non-201 response the body is read byte by byte, with each byte cast to one
				// char (byte 65 becomes 'A'), and logged. Any exception while reading, including a
				// missing entity, is logged, and the result is still Failure.
				InputStream in = resp.getEntity().getContent();
				StringBuilder sb = new StringBuilder();
				while (true) {
					int i = in.read();
					if (i == -1) {
						break;
					}
					sb.append((char) i);
				}
				in.close();
				Log.w(RealtimeTelemetry.class.getName(), "Remote problem occurs: " + sb.toString());
			} catch (Exception e) {
				Log.e(RealtimeTelemetry.class.getName(), "An error occurs", e);
			}
			result = new Result.Failure();
		}
		return result;
	}
}
