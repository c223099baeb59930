/*
 * Immutable Event pairing a Signal with its time, queued for the background writer.
 */
package net.drarinix.app.android.model.activity;

public final class SignalEvent implements Event {
	
	private final Signal signal;
	/**
	 * Epoch milliseconds; the listener delegate passes System.currentTimeMillis().
	 */
	private final long when;
	
	public SignalEvent(Signal signal, long when) {
		this.signal = signal;
		this.when = when;
	}

	public Signal getSignal() {
		return signal;
	}

	public long getWhen() {
		return when;
	}
}
