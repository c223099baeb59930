/*
 * Stand-in for microlog4android, which no package registry serves: only the members this app
 * calls. Log levels, lowest first.
 */
package com.google.code.microlog4android;

public enum Level {
	TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF
}
