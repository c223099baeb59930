/*
 * Callback that receives non-null scans passed to Controller.fireAsynchroneData, on a background
 * task.
 */
package net.drarinix.app.android.mvc;

import net.drarinix.app.android.model.Scan;

public interface AsynchroneScanListener {

	public void onAsynchroneScan(Scan scan);

}
