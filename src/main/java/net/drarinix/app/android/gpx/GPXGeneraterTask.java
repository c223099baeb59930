/*
 * Turns finished activities into a zipped GPX route on a background thread and offers the file
 * through a share chooser. The constructor prepares a fresh GPXWriter and a progress dialog that
 * cannot be cancelled. onPreExecute shows the dialog, and doInBackground gathers every scan that
 * has coordinates into one route and writes the zip. onPostExecute then dismisses the dialog and
 * either sends the file or shows an error toast. Because newInstance builds a new writer for each
 * task, every run starts from an empty document.
 */
package net.drarinix.app.android.gpx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.persistence.FinishedActivity;
import net.drarinix.app.android.util.android.Filesystem;

public class GPXGeneraterTask extends AsyncTask<FinishedActivity, FinishedActivity, File> {

	private final Activity activity;
	private final ProgressDialog pDialog;
	private final GPXWriter writer;
	private Filesystem filesystem;


	public GPXGeneraterTask(Activity activity) {
		this.activity = activity;
		this.filesystem = new Filesystem(this.activity);
		this.writer = GPXWriter.newInstance(activity.getString(R.string.app_name));

		pDialog = new ProgressDialog(this.activity);
		pDialog.setMessage(this.activity.getString(R.string.map_gpx_generate));
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(false);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		pDialog.show();
	}


	@Override
	protected File doInBackground(FinishedActivity... params) {

		GPXWriter.RTE rte = new GPXWriter.RTE();

		// Points from all given activities go into a single route in argument order, so several
		// activities are joined end to end.
		for (FinishedActivity param : params) {
			List<Scan> scanSummary = param.getScanSummary();
			for (Scan scan : scanSummary) {
				Keyfigure kf_lon = scan.getKeyfigure(Keyfigure.Type.LONGITUDE);
				Keyfigure kf_lat = scan.getKeyfigure(Keyfigure.Type.LATITUDE);
				Keyfigure kf_tme = scan.getKeyfigure(Keyfigure.Type.TIMESTAMP);

				// Only add a point if latitude and longitude is present
				if(kf_lat != null && kf_lon != null) {

					GPXWriter.RTEPT rtept = new GPXWriter.RTEPT(kf_lat.getValue(), kf_lon.getValue());
					if(kf_tme != null) {
						long tme = (long)kf_tme.getValue();
						rtept.add(GPXWriter.getTime(tme));
					}

					// Add route-point to route
					rte.add(rtept);
				}
			}
		}
		// The route is added even when no scan had coordinates, which gives an empty rte element.
		writer.addRTE(rte);

		// If the external store throws, base stays null, and new File(null, "/gpx") then resolves
		// to the path /gpx alone.
		File base = null;
		try {
			base = filesystem.getExternalStore();
		} catch (IOException e) {

			e.printStackTrace();
		}

		return writer.getFile(base, "/gpx");
	}

	@Override
	protected void onPostExecute(File result) {
		super.onPostExecute(result);

		// Close progress dialog
		pDialog.dismiss();

		// Send the file
		if(result != null) {
			// The MIME type is zip because getFile packs the GPX into a zip archive. A null result
			// means getFile caught an IOException.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("application/zip");
			i.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(result));
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(i, "Send mail..."));
		} else 	{
			Toast.makeText(activity, activity.getString(R.string.map_gpx_generate_error), Toast.LENGTH_SHORT).show();
		}
	}

}
