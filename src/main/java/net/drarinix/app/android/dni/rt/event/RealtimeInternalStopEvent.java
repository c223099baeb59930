package net.drarinix.app.android.dni.rt.event;

import java.io.IOException;

import net.drarinix.app.android.thread.Result;

public class RealtimeInternalStopEvent implements RealtimeEvent {
	/**
	 * Just stop runnable event. Nothing to do here.
	 */
	public Result call() throws IOException {
		// Returns DontKnow, not Success or Failure, because no request is sent.
		return new Result.DontKnow();
	}
}
