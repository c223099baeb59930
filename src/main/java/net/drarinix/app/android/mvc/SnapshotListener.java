/*
 * Callback receiving each snapshot passed to Controller.fireSnapshotData, null included, on a
 * background task.
 */
package net.drarinix.app.android.mvc;

import net.drarinix.app.android.model.Snapshot;

public interface SnapshotListener {

	public void onSnapshot(Snapshot snap);

}
