/*
 * Lists sport kinds grouped by sportlet in an expandable list, and starts a workout when one is
 * picked. onCreate builds a SportkindListContainer with one group per StaticSportlet value,
 * showing its name and drawable, and one item per sport kind tagged with that Sportkind. The
 * container is handed to SportkindListAdapter. onChildClick reads the tag back from the clicked
 * row, records the choice through the injected SportkindManager and TelemetryService, then opens
 * Activity_Workout.
 */
package net.drarinix.app.android.ui.screen;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.google.inject.Inject;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.Sportlet;
import net.drarinix.app.android.model.sportkind.SportkindManager;
import net.drarinix.app.android.model.sportkind.StaticSportlet;
import net.drarinix.app.android.service.TelemetryService;
import net.drarinix.app.android.ui.screen.utils.SportkindListAdapter;
import net.drarinix.app.android.ui.screen.utils.SportkindListContainer;
import net.drarinix.app.android.ui.screen.utils.SportkindListContainer.Group;
import net.drarinix.app.android.ui.screen.utils.SportkindListContainer.ValueHolder;

import roboguice.activity.RoboExpandableListActivity;

public class Activity_SportkindList extends RoboExpandableListActivity {
	
	@Inject private SportkindManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sportkindlist);
		
		SportkindListContainer builder = new SportkindListContainer();
		for (Sportlet sportlet : StaticSportlet.values()) {
			String name = sportlet.getDisplayName();
			int id = sportlet.getDrawableId();
			Drawable drawable = getResources().getDrawable(id);
			
			Group group = builder.newGroup().setText(name).setDrawable(drawable);
			
			for (Sportkind sportkind : sportlet.getSportkinds()) {
				String data = sportkind.getDisplayName();
				// The Sportkind tag on each item is what onChildClick later recovers from the
				// row's ValueHolder.
				group.newItem().setText(data).setTag(sportkind);				
			}
		}
		
		ExpandableListAdapter adapter = new SportkindListAdapter(this, builder);
		
		setListAdapter(adapter);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		super.onChildClick(parent, v, groupPosition, childPosition, id);
		
		// The row view's tag is expected to be a ValueHolder wrapping the item's tag; any other
		// tag, or a holder not wrapping a Sportkind, leaves the screen open and starts nothing.
		Object tag = v.getTag();
		if (tag instanceof ValueHolder) {
			ValueHolder holder = (ValueHolder) tag;
			tag = holder.getTag();
			
			if (tag instanceof Sportkind) {
				Sportkind sportkind = (Sportkind) tag;
				// The choice is voted in as a favourite and set on TelemetryService before the
				// workout starts, and finish() drops this list from the back stack.
				manager.voteFavorite(sportkind);
				TelemetryService.setSportkind(sportkind);
				
				Intent workoutIntent = new Intent(this, Activity_Workout.class);				
				startActivity(workoutIntent);
				finish();
			}
		}
		
		
		// The click is always reported as handled, whether or not a workout was started.
		return true;
	}

	

}
