/*
 * Stand-in for the Apache Cordova 2.x Android API, which no package registry serves: only the
 * members this app calls. Creates the plugins named in res/xml/config.xml when a page first calls
 * them, hands each call to its plugin and passes the lifecycle on to the plugins created so far.
 */
package org.apache.cordova.api;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginManager {

	private final CordovaWebView webView;
	private final CordovaInterface cordova;
	private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<String, CordovaPlugin>();

	public PluginManager(CordovaWebView webView, CordovaInterface cordova) {
		this.webView = webView;
		this.cordova = cordova;
	}

	/**
	 * Runs a page's call and returns the answer as JSON text: status OK or ERROR with the
	 * plugin's message, CLASS_NOT_FOUND for an unknown service, INVALID_ACTION for an action
	 * the plugin refuses, JSON_EXCEPTION for arguments that the plugin could not read, and
	 * NO_RESULT where the plugin has not answered.
	 */
	public String exec(String service, String action, String callbackId, String rawArgs) {
		CallbackContext callbackContext = new CallbackContext();
		CordovaPlugin plugin = getPlugin(service);
		try {
			if (plugin == null) {
				callbackContext.sendResult("CLASS_NOT_FOUND", service);
			} else if (!plugin.execute(action, new JSONArray(rawArgs), callbackContext)) {
				callbackContext.sendResult("INVALID_ACTION", action);
			} else if (callbackContext.getResult() == null) {
				callbackContext.sendResult("NO_RESULT", null);
			}
		} catch (JSONException ex) {
			callbackContext.sendResult("JSON_EXCEPTION", ex.getMessage());
		}
		return callbackContext.getResult().toString();
	}

	public synchronized CordovaPlugin getPlugin(String service) {
		CordovaPlugin plugin = plugins.get(service);
		String className = Config.getPluginClasses(cordova.getActivity()).get(service);
		if (plugin == null && className != null) {
			try {
				plugin = (CordovaPlugin) Class.forName(className).newInstance();
			} catch (Exception ex) {
				return null;
			}
			plugin.initialize(cordova, webView);
			plugins.put(service, plugin);
		}
		return plugin;
	}

	public synchronized void onPause(boolean multitasking) {
		for (CordovaPlugin plugin : plugins.values()) {
			plugin.onPause(multitasking);
		}
	}

	public synchronized void onResume(boolean multitasking) {
		for (CordovaPlugin plugin : plugins.values()) {
			plugin.onResume(multitasking);
		}
	}

	public synchronized void onDestroy() {
		for (CordovaPlugin plugin : plugins.values()) {
			plugin.onDestroy();
		}
	}
}
