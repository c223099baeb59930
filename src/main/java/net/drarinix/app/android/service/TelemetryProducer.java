package net.drarinix.app.android.service;

/**
 * Base of every producer that {@link TelemetryService} holds. The service calls the lifecycle
 * methods only on producers whose tailoring is switched on.
 */
public abstract class TelemetryProducer {

	private final TelemetryService.TelemetryServiceDelegate serviceDelegate;
	private final boolean tailoring;

	protected TelemetryProducer(final TelemetryService.TelemetryServiceDelegate serviceDelegate, final boolean tailoring) {
		this.serviceDelegate = serviceDelegate;
		this.tailoring = tailoring;
	}

	public boolean isTailoring() {
		return tailoring;
	}

	protected TelemetryService.TelemetryServiceDelegate getServiceDelegate() {
		return serviceDelegate;
	}

	public abstract void init();

	public abstract void start();

	public abstract void pause();

	public abstract void resume();

	public abstract void stop();

	public abstract void destroy();
}
