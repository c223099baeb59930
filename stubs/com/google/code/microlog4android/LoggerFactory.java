/*
 * Stand-in for microlog4android, which no package registry serves: only the members this app
 * calls.
 */
package com.google.code.microlog4android;

import com.google.code.microlog4android.repository.DefaultLoggerRepository;

public final class LoggerFactory {

	private LoggerFactory() {
	}

	/** Drops every logger and the configured level; a later configure starts anew. */
	public static void shutdown() {
		DefaultLoggerRepository.INSTANCE.reset();
	}
}
