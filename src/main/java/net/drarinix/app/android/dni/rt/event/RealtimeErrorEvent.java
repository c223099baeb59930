/*
 * An event whose call sends no request and returns null instead of a Result object.
 */
package net.drarinix.app.android.dni.rt.event;

import java.io.IOException;

import net.drarinix.app.android.thread.Result;

public class RealtimeErrorEvent implements RealtimeEvent {

	@Override
	public Result call() throws IOException {
		return null;
	}

}
