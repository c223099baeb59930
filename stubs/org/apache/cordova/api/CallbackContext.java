/*
 * Stand-in for the Apache Cordova 2.x Android API, which no package registry serves: only the
 * members this app calls. Takes a plugin's answer to one page call; the plugin manager hands it
 * back to the page as {"status": ..., "message": ...}.
 */
package org.apache.cordova.api;

import org.json.JSONException;
import org.json.JSONObject;

public class CallbackContext {

	private JSONObject result;

	public void success(JSONObject message) {
		sendResult("OK", message);
	}

	public void error(String message) {
		sendResult("ERROR", message);
	}

	void sendResult(String status, Object message) {
		try {
			result = new JSONObject().put("status", status).put("message", message);
		} catch (JSONException ex) {
			throw new IllegalArgumentException(ex);
		}
	}

	/** The answer given so far, or null while the plugin has not answered. */
	JSONObject getResult() {
		return result;
	}
}
