package net.drarinix.app.android.dni.rt.builder;

import net.drarinix.app.android.dni.LoginData;

/**
 * Service id and transmission code always have builder defaults; name, login and password may be
 * null.
 */
public interface PrepareData extends LoginData {
	/**
	 * Provides name of the current sport activity.
	 * 
	 * @return name of sport activity.
	 */
	String getName();

	/**
	 * Provides transmission code tcode.
	 * 
	 * @return transmission code
	 */
	String getTransmissionCode();

	/**
	 * Provides service ID.
	 * 
	 * @return service ID
	 */
	String getServiceId();

	/**
	 * 
	 * @return rti real time update interval in secs
	 */
	int getRealtimeInterval();

	/**
	 * 
	 * @return scan interval in secs
	 */
	int getScantimeInterval();
}
