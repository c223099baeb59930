/*
 * Stand-in for the Google Maps Android API v2, a renderer and keyed service that no package
 * registry serves: only the members this app calls. A fragment whose view is a plain placeholder and whose map keeps what is added to it.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView placeholder = new TextView(inflater.getContext());
		placeholder.setText("Map");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setBackgroundColor(Color.rgb(200, 220, 200));
		placeholder.setTextColor(Color.BLACK);
		return placeholder;
	}
}
