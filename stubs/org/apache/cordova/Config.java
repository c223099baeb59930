/*
 * Stand-in for the Apache Cordova 2.x Android API, which no package registry serves: only the
 * members this app calls. Reads res/xml/config.xml: each <plugin name="..." value="class"/>.
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Config {

	private static Map<String, String> pluginClasses;

	private Config() {
	}

	public static synchronized void init(Activity action) {
		Map<String, String> classes = new LinkedHashMap<String, String>();
		int id = action.getResources().getIdentifier("config", "xml", action.getPackageName());
		if (id != 0) {
			XmlResourceParser xml = action.getResources().getXml(id);
			try {
				for (int event = xml.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
					if (event == XmlResourceParser.START_TAG && "plugin".equals(xml.getName())) {
						classes.put(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
					}
				}
			} catch (Exception ex) {
				throw new IllegalStateException("res/xml/config.xml could not be read", ex);
			} finally {
				xml.close();
			}
		}
		pluginClasses = Collections.unmodifiableMap(classes);
	}

	/** The plugin classes by service name; reads config.xml first where init has not run. */
	public static synchronized Map<String, String> getPluginClasses(Activity action) {
		if (pluginClasses == null) {
			init(action);
		}
		return pluginClasses;
	}
}
