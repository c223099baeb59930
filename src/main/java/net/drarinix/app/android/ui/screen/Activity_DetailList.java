/*
 * Lists every finished workout from the persistence provider and opens the detail screen for the
 * tapped row. The list is rebuilt in onResume rather than onCreate, so a workout deleted from the
 * detail screen is gone when the user comes back. Each row's view tag carries its
 * FinishedActivity, and the click handler takes the id from that tag.
 */
package net.drarinix.app.android.ui.screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.persistence.FinishedActivity;
import net.drarinix.app.android.persistence.PersistenceManager;
import net.drarinix.app.android.persistence.PersistenceProvider;
import net.drarinix.app.android.ui.screen.utils.IntentIDs;
import net.drarinix.app.android.ui.screen.utils.PersistenceActivityListAdapter;

import roboguice.activity.RoboListActivity;

public class Activity_DetailList extends RoboListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_detaillist);

	}

	@Override
	protected void onResume() {
		super.onResume();
		PersistenceProvider provider = PersistenceManager.getProvider();
		List<FinishedActivity> workouts = provider.getFinishedActivities();
		ListAdapter adapter = new PersistenceActivityListAdapter(this, workouts);
		setListAdapter(adapter);

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Object tag = v.getTag();
		// Rows whose view tag is not a FinishedActivity are ignored, so the click depends on the
		// adapter tagging each row.
		if (tag instanceof FinishedActivity) {
			FinishedActivity activity = (FinishedActivity) tag;
			Intent toDetailScreen = new Intent(this, Activity_Detail.class);
			long activityId = activity.getID();
			// The detail screen reads this extra to pick the record.
			toDetailScreen.putExtra(IntentIDs.ACTIVITY_ID, activityId);
			startActivity(toDetailScreen);
		}
	}

}
