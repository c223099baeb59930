/*
 * The map comes from the layout's SupportMapFragment in onCreate. onStart starts a MapLoaderTask
 * for the workout id from the intent each time the screen becomes visible, and that task keeps the
 * loaded workout. The export handler takes that workout from the task and hands it to a
 * GPXGeneraterTask.
 */
package net.drarinix.app.android.ui.screen;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import java.io.IOException;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.gpx.GPXGeneraterTask;
import net.drarinix.app.android.persistence.FinishedActivity;
import net.drarinix.app.android.ui.screen.utils.IntentIDs;
import net.drarinix.app.android.ui.screen.utils.threads.MapLoaderTask;

/**
 * Shows the track of a persisted activity on a map and allows exporting it as
 * GPX.
 */

public class Activity_DetailMap extends FragmentActivity {

	private GoogleMap gMap;
	private SupportMapFragment mapFragment;

	private MapLoaderTask mapLoaderTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detailmap);

		if (gMap == null) {
			mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map));
			// getMap can return null, in which case the setup is skipped and the null map is still
			// passed to the loader in onStart.
			gMap = mapFragment.getMap();
			if (gMap != null) {

				gMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				gMap.setMyLocationEnabled(false);
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			long id = getPersistedActivityID();
			// -1 is the default for a missing extra; no loader is started then.
			if (id != -1) {
				mapLoaderTask = new MapLoaderTask(this, gMap);
				mapLoaderTask.execute(id);
			}

		}
		catch (IOException e) {
			Log.e(Activity_DetailMap.class.getName(), "Couldnt load Persisted Activity ", e);
		}
	}

	private long getPersistedActivityID() throws IOException {
		return getIntent().getLongExtra(IntentIDs.ACTIVITY_ID, -1);
	}

	public void exportClicked(View v) {
		// Export starts only when the loader has data to give; a null result makes the click do
		// nothing.
		FinishedActivity data = mapLoaderTask.getData();
		if (data != null) {
			GPXGeneraterTask generaterTask = new GPXGeneraterTask(this);
			generaterTask.execute(data);
		}
	}

}
