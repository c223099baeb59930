/*
 * A single shared handler that logs, at error level, the identity of a thread and the throwable
 * that ended it. It does not rethrow the throwable or restart the thread.
 */
package net.drarinix.app.android.thread;

import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

enum UncaughtExceptionLogger implements Thread.UncaughtExceptionHandler {
	INSTANCE;
	
	private static final Logger LOG = LoggerFactory.logger();
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StringBuilder sb = new StringBuilder(64);
		Executor.appendThreadIdentity(thread, sb);
		sb.append(" exits because of exception: ");
		sb.append(ex.toString());
		String msg = sb.toString();
		LOG.error(msg, ex);
	}
}
