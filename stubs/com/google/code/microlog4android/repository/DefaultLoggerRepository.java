/*
 * Stand-in for microlog4android, which no package registry serves: only the members this app
 * calls. Holds one logger per name and the level all of them log at.
 */
package com.google.code.microlog4android.repository;

import com.google.code.microlog4android.Level;
import com.google.code.microlog4android.Logger;

import java.util.HashMap;
import java.util.Map;

public enum DefaultLoggerRepository {

	INSTANCE;

	private final Map<String, Logger> loggers = new HashMap<String, Logger>();
	private volatile Level level = Level.DEBUG;

	public synchronized Logger getLogger(String name) {
		Logger logger = loggers.get(name);
		if (logger == null) {
			logger = new Logger(name);
			loggers.put(name, logger);
		}
		return logger;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public synchronized void reset() {
		loggers.clear();
		level = Level.DEBUG;
	}
}
