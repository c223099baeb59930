package net.drarinix.app.android.log;

import org.slf4j.Logger;

public class LoggerFactory {
	
	/**
	 * <p>Returns a {@link Logger} instance for the calling class by {@link StackTraceElement stacktrace} inspection.</p>
	 * <p>This way we don't have to fill out the unnecessary {@link Logger logger} definition with the annoying
	 * 'tagging.class.copy.and.paste.error' ;-)</p>
	 * 
	 * @return the {@link Logger logger} for the calling class
	 */
	public static Logger logger() {
		// A new Throwable captures the current call stack, where index 0 is this method and index
		// 1 is its caller. Call this directly from the class that wants the logger, because a
		// helper in between would give its own class name instead.
		final Throwable t = new Throwable();
		// The first element is this method, the second element is our caller:
		final String name = t.getStackTrace()[1].getClassName();
		return logger(name);
	}
	
	/**
	 * Returns a {@link Logger logger} for the given <code>name</code>.
	 * 
	 * @param name the logger name
	 * @return the logger instance for the given name
	 * @see Logger#getName
	 */
	public static Logger logger(final String name) {
		final Logger log = org.slf4j.LoggerFactory.getLogger(name);
		return log;
	}
	
}
