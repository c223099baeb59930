/*
 * Builds the threads for all of Executor's pools by delegating to the JDK default factory. At
 * debug level it logs each new thread's identity, and it attaches the shared handler that logs
 * uncaught exceptions.
 */
package net.drarinix.app.android.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

class DrarinixThreadFactory implements ThreadFactory {
	
	private static final Logger LOG = LoggerFactory.logger();
	
	private static final ThreadFactory factory = Executors.defaultThreadFactory();
	
	@Override
	public Thread newThread(Runnable r) {
		LOG.debug("newThread() called - Runnable: " + r);
		Thread thread = factory.newThread(r);
		if (LOG.isDebugEnabled()) {
			StringBuilder sb = new StringBuilder();
			sb.append("created ");
			Executor.appendThreadIdentity(thread, sb);
			LOG.debug(sb.toString());
		}
		// Setting the handler here means every thread this factory returns reports any throwable
		// that escapes its run method.
		thread.setUncaughtExceptionHandler(UncaughtExceptionLogger.INSTANCE);
		return thread;
	}
	
	@Override
	protected void finalize() throws Throwable {
		LOG.debug("finalize() called");
		super.finalize();
	}
	
}
