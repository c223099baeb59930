/*
 * Stand-in for the Google Maps Android API v2, a renderer and keyed service that no package
 * registry serves: only the members this app calls. Where the camera goes: the box to show and the padding around it in pixels.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

	final LatLngBounds bounds;
	final int padding;

	CameraUpdate(LatLngBounds bounds, int padding) {
		this.bounds = bounds;
		this.padding = padding;
	}
}
