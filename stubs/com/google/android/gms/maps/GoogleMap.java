/*
 * Stand-in for the Google Maps Android API v2, a renderer and keyed service that no package
 * registry serves: only the members this app calls. Draws nothing: it keeps what the app adds to the map and where the camera was sent.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private LatLngBounds cameraBounds;

	/** Nothing is drawn, so the type does not matter. */
	public void setMapType(int type) {
	}

	/** There is no device position to show. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void animateCamera(CameraUpdate update) {
		cameraBounds = update.bounds;
	}

	public List<PolylineOptions> getPolylines() {
		return polylines;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public LatLngBounds getCameraBounds() {
		return cameraBounds;
	}
}
