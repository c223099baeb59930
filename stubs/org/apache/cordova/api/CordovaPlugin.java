/*
 * Stand-in for the Apache Cordova 2.x Android API, which no package registry serves: only the
 * members this app calls. A native plugin that a page calls by its name in res/xml/config.xml.
 */
package org.apache.cordova.api;

import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

public abstract class CordovaPlugin {

	public CordovaInterface cordova;
	public CordovaWebView webView;

	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		this.cordova = cordova;
		this.webView = webView;
	}

	/** Runs an action; false means the plugin does not know it. */
	public abstract boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException;

	public void onPause(boolean multitasking) {
	}

	public void onResume(boolean multitasking) {
	}

	public void onDestroy() {
	}
}
