package net.drarinix.app.android.service;

/**
 * Base of every producer that {@link TelemetryService} holds. The service calls the lifecycle
 * methods only on producers whose tailoring is switched on.
 */
public abstract class TelemetryProducer {

	private final boolean tailoring;

	/** Each producer keeps the delegate it needs itself. */
	protected TelemetryProducer(final TelemetryService.TelemetryServiceDelegate serviceDelegate, final boolean tailoring) {
		this.tailoring = tailoring;
	}

	public boolean isTailoring() {
		return tailoring;
	}

	public abstract void init();

	public abstract void start();

	public abstract void pause();

	public abstract void resume();

	public abstract void stop();

	public abstract void destroy();
}
