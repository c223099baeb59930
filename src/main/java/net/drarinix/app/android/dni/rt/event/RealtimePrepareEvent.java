/*
 * Runs the prepare step of a realtime session. It refreshes the bootstrap with stored preference
 * credentials and asks the parent telemetry for a base URL. It then sends a GET to that URL plus
 * /prepare, with the interval, name, service ID and transmission code as parameters and an auth
 * header. On a 201 response it stores the returned Location header in the parent for later
 * requests. Any other status, a missing Location or an IOException becomes Failure, and I/O errors
 * are logged.
 */
package net.drarinix.app.android.dni.rt.event;

import android.util.Log;

import java.io.IOException;

import net.drarinix.app.android.MSTApp;
import net.drarinix.app.android.dni.EndpointException;
import net.drarinix.app.android.dni.LoginData;
import net.drarinix.app.android.dni.PreferencesLoginData;
import net.drarinix.app.android.dni.DrarinixLogin;
import net.drarinix.app.android.dni.bootstrap.Bootstrap;
import net.drarinix.app.android.dni.rest.ApiException;
import net.drarinix.app.android.dni.rt.RealtimeTelemetry;
import net.drarinix.app.android.dni.rt.UrlBuilder;
import net.drarinix.app.android.dni.rt.builder.PrepareData;
import net.drarinix.app.android.thread.Result;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

/**
 * Event is responsible to invoke REST PREPARE method on endpoint server.
 * Prepare event could fail if the user/password or sport activity parameters
 * are wrong.
 * 
 * 
 */
public class RealtimePrepareEvent implements RealtimeEvent {
	protected final RealtimeTelemetry parent;
	protected final Bootstrap bootstrap;
	private final PrepareData data;

	public RealtimePrepareEvent(final RealtimeTelemetry parent, final Bootstrap bootstrap, final PrepareData data) {
		this.parent = parent;
		this.bootstrap = bootstrap;
		this.data = data;
	}

	public Result call() {
		Result result;
		try {
			// The bootstrap refresh uses credentials from the app preferences, not from the
			// PrepareData; the data's own login and password only feed the auth header.
			LoginData login = new PreferencesLoginData(MSTApp.getInstance());
			try {
				bootstrap.update(login);
				parent.configure(bootstrap);
			} catch (ApiException e) {
				e.printStackTrace();
			} catch (EndpointException e) {
				e.printStackTrace();
			}
			// configure is called again because its return value supplies the base URL, whether or
			// not the refresh above succeeded.
			String baseUrl = parent.configure(bootstrap);
			UrlBuilder urlBuilder = new UrlBuilder(baseUrl + "/prepare");
			// The interval becomes text through string concatenation, so 10 becomes "10"; the scan
			// interval is not sent here.
			urlBuilder.addParameter(RealtimeTelemetry.KEY_RTI, data.getRealtimeInterval() + "");
			urlBuilder.addParameter(RealtimeTelemetry.KEY_NAME, data.getName());
			urlBuilder.addParameter(RealtimeTelemetry.KEY_SERVICE_ID, data.getServiceId());
			urlBuilder.addParameter(RealtimeTelemetry.KEY_TCODE, data.getTransmissionCode());
			String url = urlBuilder.build();

			HttpGet get = new HttpGet(url);
			get.addHeader(DrarinixLogin.getInstance().getAuthHeader(data));

			Header userAgentHeader = new BasicHeader(RealtimeTelemetry.HTTP_HEADER_USER_AGENT, null);
			get.addHeader(userAgentHeader);
			HttpClient client = new DefaultHttpClient();
			HttpResponse resp = client.execute(get);
			// Only 201 counts as success. A 200 or any other code gives Failure without reading
			// Location.
			if (resp.getStatusLine().getStatusCode() == 201) {
				Header location = resp.getFirstHeader(RealtimeTelemetry.HTTP_HEADER_LOCATION);
				if (location != null) {
					parent.setLocation(location.getValue());
					result = new Result.Success();
				} else {
					Log.w(RealtimeTelemetry.class.getName(), "location header is null");
					result = new Result.Failure();
				}
			} else {
				result = new Result.Failure();
			}
		} catch (IOException ex) {
			Log.e(RealtimeTelemetry.class.getName(), "error executing HTTP request", ex);
			result = new Result.Failure();
		}
		return result;
	}
}
