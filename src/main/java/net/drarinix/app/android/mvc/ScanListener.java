/*
 * Callback receiving each scan passed to Controller.fireScanData, null included, on a background
 * task.
 */
package net.drarinix.app.android.mvc;

import net.drarinix.app.android.model.Scan;

public interface ScanListener {

	public void onScan(Scan scan);

}
