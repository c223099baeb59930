/*
 * Stand-in for the Apache Cordova 2.x Android API, which no package registry serves: only the
 * members this app calls. A WebView whose pages reach the native plugins through the bridge
 * object "_cordovaNative": exec(service, action, callbackId, argsJson) returns the plugin's answer.
 */
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.PluginManager;

public class CordovaWebView extends WebView {

	public static final String BRIDGE_NAME = "_cordovaNative";

	public PluginManager pluginManager;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	public CordovaWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof CordovaInterface) {
			pluginManager = new PluginManager(this, (CordovaInterface) context);
			getSettings().setJavaScriptEnabled(true);
			addJavascriptInterface(new Bridge(), BRIDGE_NAME);
		}
	}

	/** Loads a page; Cordova's load timeout in milliseconds is not watched here. */
	public void loadUrl(String url, int time) {
		loadUrl(url);
	}

	public void handleDestroy() {
		if (pluginManager != null) {
			pluginManager.onDestroy();
		}
	}

	/** The object that the pages call. */
	public class Bridge {
		@JavascriptInterface
		public String exec(String service, String action, String callbackId, String argsJson) {
			return pluginManager.exec(service, action, callbackId, argsJson);
		}
	}
}
