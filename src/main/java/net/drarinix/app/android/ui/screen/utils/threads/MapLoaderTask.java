/*
 * Loads a stored finished activity in the background and turns its scans into a route on a Google
 * map. The route has a polyline through each scan with latitude and longitude, a titled start
 * marker at the first such point and untitled markers where a stored mark lies near a scan's time.
 * doInBackground only collects marker options, the polyline, the bounds and the start and end
 * points into fields. onPostExecute, on the UI thread, adds them to the map with a titled end
 * marker and fits the camera to the route.
 */
package net.drarinix.app.android.ui.screen.utils.threads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Mark;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.persistence.FinishedActivity;
import net.drarinix.app.android.persistence.PersistenceManager;

public class MapLoaderTask extends AsyncTask<Long, FinishedActivity, Boolean> {
	private GoogleMap gMap;
	/**
	 * Filled by drawPath in the background and only read afterwards in onPostExecute.
	 */
	private List<MarkerOptions> marker = new ArrayList<MarkerOptions>();
	private LatLngBounds.Builder latlngBounds = new LatLngBounds.Builder();
	private PolylineOptions polylineOptions = new PolylineOptions();

	private ProgressDialog pDialog;
	private Activity activity;
	private LatLng startPoint;
	private LatLng endPoint;
	public MapLoaderTask(Activity activity, GoogleMap gMap) {
		this.activity = activity;
		this.gMap = gMap;
		marker.clear();
		pDialog = new ProgressDialog(activity);
		pDialog.setMessage(activity.getString(R.string.map_load));
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);

	}

	private FinishedActivity data;

	
	/**
	 * Before starting background thread Show Progress Dialog
	 * */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		pDialog.show();
		
	}

	/**
	 * Loading the finished activity and building the map path in background thread
	 * */
	@Override
	protected Boolean doInBackground(Long... args) {
		boolean result = false;
		// Tries the ids in order and stops at the first one whose activity loads; with no map, no
		// ids or nothing found the result stays false.
		for (Long id : args) {
			if (gMap != null && PersistenceManager.getProvider().getFinishedActivity(id) != null) {
				data = PersistenceManager.getProvider().getFinishedActivity(id).onPreload();
				if (data != null) {
					// draw path is in blocking mode!
					drawPath(data);
					result = true;
					break;
				}

			}
		}
		return result;

	}

	private void drawPath(FinishedActivity data) {
		LatLng point = null;
		HashMap<Long,Mark> marks = data.getMarks();
		for (Scan scan : data.getScanSummary()) {
			Keyfigure kf_lon = scan.getKeyfigure(Keyfigure.Type.LONGITUDE);
			Keyfigure kf_lat = scan.getKeyfigure(Keyfigure.Type.LATITUDE);
			Keyfigure kf_tme = scan.getKeyfigure(Keyfigure.Type.TIMESTAMP);
			if (kf_lat != null && kf_lon != null) {
				point = new LatLng(kf_lat.getValue(), kf_lon.getValue());
				// The first scan with a position becomes the start and gets the only titled marker
				// made in drawPath.
				if (startPoint == null) {
					startPoint = point;
					MarkerOptions options = new MarkerOptions();
					options.position(point);
					options.title(activity.getString(R.string.start));
					marker.add(options);
				}
				polylineOptions.add(point);
				latlngBounds.include(point);
				long tme = (long) kf_tme.getValue();
				// add a marker for every mark within 750 ms of this scan
				for (Map.Entry<Long, Mark> entry : marks.entrySet())
				{
				    long l = entry.getKey().longValue();
				    // Both limits are strict: for a scan at tme = 10000, marks keyed 9251 to 10749
				    // add a marker, while 9250 and 10750 do not. A mark near several scans gets
				    // one marker per scan.
				    if (l < tme + 750L & l > tme - 750L ){
				    	MarkerOptions options = new MarkerOptions();
						options.position(point);
				    	marker.add(options);
				    }
				}
				// Overwritten for each positioned scan, so after the loop it holds the last one.
				endPoint = point;
			}
			polylineOptions.color(Color.BLUE);
		}

	}

	/**
	 * After completing background task Dismiss the progress dialog **
	 * */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);if(pDialog!=null)
		pDialog.dismiss();
		// Without a map, as when map services are missing, there is nothing to draw on.
		if(gMap==null)
			return;
		if(polylineOptions!=null)
		gMap.addPolyline(polylineOptions);
		
		
		for (MarkerOptions option :marker) {
			gMap.addMarker(option);	
		}
		if(endPoint!=null){
			MarkerOptions options = new MarkerOptions();
			options.position(endPoint);
			options.title(activity.getString(R.string.end));
			gMap.addMarker(options);	
		}
		
		// startPoint is set only after a point went into the bounds, so the builder has at least
		// one point; 48 is the padding in pixels around the fitted bounds.
		if(startPoint!=null)
			gMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latlngBounds.build(), 48));
		
		

	}

	/**
	 * Null until doInBackground has loaded an activity.
	 */
	public FinishedActivity getData() {
		return data;
	}
}
