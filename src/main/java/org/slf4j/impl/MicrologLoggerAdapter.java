/*
 * Implements the slf4j Logger calls over a microlog Logger. Each level's format overloads pass
 * through the private log method, which checks the level, expands the slf4j placeholders and hands
 * the text and any throwable to microlog. The overloads that take an explicit Throwable hand the
 * message over as written. Markers are ignored by the base class.
 */
package org.slf4j.impl;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MarkerIgnoringBase;
import org.slf4j.helpers.MessageFormatter;

/**
 * An slf4j logger that formats each message and hands it to a microlog {@link Logger}.
 */
public class MicrologLoggerAdapter extends MarkerIgnoringBase {

	private static final long serialVersionUID = 1L;

	/**
	 * Transient keeps the microlog logger out of the serialized form that the slf4j base class
	 * allows.
	 */
	private final transient Logger logger;

	public MicrologLoggerAdapter(Logger logger) {
		this.logger = logger;
		// name is the base class field that getName returns, so the slf4j name matches the
		// microlog one.
		this.name = logger.getName();
	}

	private void log(Level level, String format, Object... args) {
		// Checking the level first means that a disabled level costs no formatting.
		if (logger.isEnabledFor(level)) {
			// Each {} is filled with the next argument in order. A last argument that is a
			// Throwable and has no placeholder left becomes the tuple's throwable and is passed on
			// as such. For example, ("took {} ms", 12) gives "took 12 ms".
			FormattingTuple tuple = MessageFormatter.arrayFormat(format, args);
			logger.log(level, tuple.getMessage(), tuple.getThrowable());
		}
	}

	public boolean isTraceEnabled() {
		return logger.isEnabledFor(Level.TRACE);
	}

	public void trace(String msg) {
		log(Level.TRACE, msg);
	}

	public void trace(String format, Object arg) {
		log(Level.TRACE, format, arg);
	}

	public void trace(String format, Object arg1, Object arg2) {
		log(Level.TRACE, format, arg1, arg2);
	}

	public void trace(String format, Object... arguments) {
		log(Level.TRACE, format, arguments);
	}

	/**
	 * The message is passed straight on without formatting, so any {} in msg stays literal.
	 */
	public void trace(String msg, Throwable t) {
		logger.log(Level.TRACE, msg, t);
	}

	public boolean isDebugEnabled() {
		return logger.isEnabledFor(Level.DEBUG);
	}

	public void debug(String msg) {
		log(Level.DEBUG, msg);
	}

	public void debug(String format, Object arg) {
		log(Level.DEBUG, format, arg);
	}

	public void debug(String format, Object arg1, Object arg2) {
		log(Level.DEBUG, format, arg1, arg2);
	}

	public void debug(String format, Object... arguments) {
		log(Level.DEBUG, format, arguments);
	}

	public void debug(String msg, Throwable t) {
		logger.log(Level.DEBUG, msg, t);
	}

	public boolean isInfoEnabled() {
		return logger.isEnabledFor(Level.INFO);
	}

	public void info(String msg) {
		log(Level.INFO, msg);
	}

	public void info(String format, Object arg) {
		log(Level.INFO, format, arg);
	}

	public void info(String format, Object arg1, Object arg2) {
		log(Level.INFO, format, arg1, arg2);
	}

	public void info(String format, Object... arguments) {
		log(Level.INFO, format, arguments);
	}

	public void info(String msg, Throwable t) {
		logger.log(Level.INFO, msg, t);
	}

	public boolean isWarnEnabled() {
		return logger.isEnabledFor(Level.WARN);
	}

	public void warn(String msg) {
		log(Level.WARN, msg);
	}

	public void warn(String format, Object arg) {
		log(Level.WARN, format, arg);
	}

	public void warn(String format, Object arg1, Object arg2) {
		log(Level.WARN, format, arg1, arg2);
	}

	public void warn(String format, Object... arguments) {
		log(Level.WARN, format, arguments);
	}

	public void warn(String msg, Throwable t) {
		logger.log(Level.WARN, msg, t);
	}

	public boolean isErrorEnabled() {
		return logger.isEnabledFor(Level.ERROR);
	}

	public void error(String msg) {
		log(Level.ERROR, msg);
	}

	public void error(String format, Object arg) {
		log(Level.ERROR, format, arg);
	}

	public void error(String format, Object arg1, Object arg2) {
		log(Level.ERROR, format, arg1, arg2);
	}

	public void error(String format, Object... arguments) {
		log(Level.ERROR, format, arguments);
	}

	public void error(String msg, Throwable t) {
		logger.log(Level.ERROR, msg, t);
	}
}
