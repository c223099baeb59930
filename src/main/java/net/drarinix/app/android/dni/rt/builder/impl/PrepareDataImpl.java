/*
 * Answers the PrepareData getters from a private copy of the builder's map, so later writes to the
 * builder do not leak in. The two intervals come from separate int fields instead. String getters
 * return null for keys that were never set, such as a name that was never added. The null check on
 * the map runs only when assertions are enabled.
 */
package net.drarinix.app.android.dni.rt.builder.impl;

import java.util.HashMap;
import java.util.Map;

import net.drarinix.app.android.dni.rt.RealtimeTelemetry;
import net.drarinix.app.android.dni.rt.builder.PrepareData;

public class PrepareDataImpl implements PrepareData {
	private final Map<String, String> map;
	private final int rti, sti;

	public PrepareDataImpl(final Map<String, String> data, final int rti, final int sti) {
		assert data != null;

		this.map = new HashMap<String, String>(data);
		this.rti = rti;
		this.sti = sti;
	}

	public int getRealtimeInterval() {
		return rti;
	}

	public int getScantimeInterval() {
		return sti;
	}

	public String getServiceId() {
		return map.get(RealtimeTelemetry.KEY_SERVICE_ID);
	}

	public String getName() {
		return map.get(RealtimeTelemetry.KEY_NAME);
	}

	public String getLogin() {
		return map.get(RealtimeTelemetry.KEY_LOGIN);
	}

	public String getTransmissionCode() {
		return map.get(RealtimeTelemetry.KEY_TCODE);
	}

	public String getPassword() {
		return map.get(RealtimeTelemetry.KEY_PASSWORD);
	}
}
