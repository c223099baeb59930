/*
 * Holds the preference credentials in a copy of the builder's map, so later builder writes leave
 * it unchanged. The getters read the RealtimeTelemetry keys and return null when a key is absent.
 */
package net.drarinix.app.android.dni.rt.builder.impl;

import java.util.HashMap;
import java.util.Map;

import net.drarinix.app.android.dni.rt.RealtimeTelemetry;
import net.drarinix.app.android.dni.rt.builder.PrefsData;

public class PrefsDataImpl implements PrefsData {
	private final Map<String, String> map;

	public PrefsDataImpl(final Map<String, String> data) {
		assert data != null;

		this.map = new HashMap<String, String>(data);
	}

	public String getLogin() {
		return map.get(RealtimeTelemetry.KEY_LOGIN);
	}

	public String getPassword() {
		return map.get(RealtimeTelemetry.KEY_PASSWORD);
	}
}
