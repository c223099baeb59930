/*
 * Checks the sport list screen: picking a kind from its expandable groups opens the workout screen
 * for that kind and changes which kinds the main tiles show. pick drives the whole round trip. It
 * opens the list from main, finds the group and child by display text, clicks the row, checks the
 * workout's kind, cancels, and returns the new main screen. Repeated picks are compared through
 * the tags on the main tiles.
 */
package net.drarinix.app.android.ui.screen;

import static net.drarinix.app.android.ui.screen.UserSteps.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import net.drarinix.app.android.AppLauncher;
import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.model.sportkind.StaticSportkind;
import net.drarinix.app.android.service.TelemetryService;
import net.drarinix.app.android.ui.screen.utils.SportkindListContainer.ValueHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SportListTest {

	@Test
	public void pickedKindOpensItsWorkoutAndIsVotedIn() {
		// The first pick puts mountain biking on tile 4 with rowing staying on tile 3; a second
		// pick swaps them, so each pick raises the kind's rank.
		Activity main = pick(AppLauncher.launch(), "Cycling", "Mountain biking");
		assertEquals(StaticSportkind.MTB, main.findViewById(R.id.sportkind4).getTag());
		assertEquals(StaticSportkind.ROWING, main.findViewById(R.id.sportkind3).getTag());

		main = pick(main, "Cycling", "Mountain biking");
		assertEquals(StaticSportkind.MTB, main.findViewById(R.id.sportkind3).getTag());
		assertEquals(StaticSportkind.ROWING, main.findViewById(R.id.sportkind4).getTag());
	}

	@Test
	public void unknownStoredKindGivesWayToTheDefault() {
		// An unknown kind name stored for the first favourite must not replace running on tile 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("default", 0).edit()
				.putString("FAVORITE_SPORT_TAG_0", "Curling").commit();
		Activity main = pick(AppLauncher.launch(), "Cycling", "Mountain biking");
		assertEquals(StaticSportkind.RUNNING, main.findViewById(R.id.sportkind1).getTag());
		assertEquals(StaticSportkind.MTB, main.findViewById(R.id.sportkind4).getTag());
	}

	/** Opens the sport list, picks a kind, checks its workout screen, cancels and returns to main. */
	private static Activity pick(Activity main, String sportlet, String kind) {
		tap(main, "changeSportClicked");
		Activity list = AppLauncher.next(main);
		ExpandableListView view = (ExpandableListView) list.findViewById(android.R.id.list);
		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		// The list must offer five sport groups.
		assertEquals(5, adapter.getGroupCount());
		int group = 0;
		// The search has no bound, so a name that is not listed runs past the adapter's last
		// group.
		while (!sportlet.equals(((ValueHolder) adapter.getGroup(group)).getText())) {
			group++;
		}
		// The group is expanded first; otherwise its children have no flat list position to click.
		view.expandGroup(group);
		int child = 0;
		while (!kind.equals(((ValueHolder) adapter.getChild(group, child)).getText())) {
			child++;
		}
		View row = adapter.getChildView(group, child, false, null, view);
		int flat = view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// performItemClick takes a flat list position, so the packed child position is converted
		// first.
		view.performItemClick(row, flat, adapter.getChildId(group, child));
		Activity workout = workoutFrom(list);
		// The service must have taken the picked kind, checked by its display name.
		assertEquals(kind, TelemetryService.getSportkind().getDisplayName());
		click(workout, R.id.ivCancel);
		return AppLauncher.next(workout);
	}
}
