/*
 * Contract for one realtime step, run through call, which returns a Result and may throw
 * IOException.
 */
package net.drarinix.app.android.dni.rt.event;

import java.io.IOException;

import net.drarinix.app.android.thread.Result;

public interface RealtimeEvent {

	Result call() throws IOException;
}
