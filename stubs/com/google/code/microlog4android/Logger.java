/*
 * Stand-in for microlog4android, which no package registry serves: only the members this app
 * calls. A named logger that writes each message at or above its repository's level through
 * android.util.Log.
 */
package com.google.code.microlog4android;

import android.util.Log;

import com.google.code.microlog4android.repository.DefaultLoggerRepository;

public class Logger {

	private final String name;

	public Logger(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isEnabledFor(Level level) {
		return level.compareTo(DefaultLoggerRepository.INSTANCE.getLevel()) >= 0;
	}

	public void log(Level level, Object message, Throwable t) {
		if (!isEnabledFor(level)) {
			return;
		}
		String text = String.valueOf(message);
		if (t != null) {
			text = text + '\n' + Log.getStackTraceString(t);
		}
		int priority;
		switch (level) {
		case TRACE:
			priority = Log.VERBOSE;
			break;
		case DEBUG:
			priority = Log.DEBUG;
			break;
		case INFO:
			priority = Log.INFO;
			break;
		case WARN:
			priority = Log.WARN;
			break;
		default:
			priority = Log.ERROR;
			break;
		}
		Log.println(priority, name, text);
	}
}
