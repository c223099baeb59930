package org.slf4j.impl;

import org.slf4j.ILoggerFactory;
import org.slf4j.spi.LoggerFactoryBinder;

/**
 * Binds slf4j to microlog through {@link MicrologFactoryAdapter}; slf4j finds this class by name.
 */
public final class StaticLoggerBinder implements LoggerFactoryBinder {

	private static final StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

	/** The slf4j API version this binding is written for. */
	public static String REQUESTED_API_VERSION = "1.6.99";

	public static StaticLoggerBinder getSingleton() {
		return SINGLETON;
	}

	private StaticLoggerBinder() {
	}

	@Override
	public ILoggerFactory getLoggerFactory() {
		return MicrologFactoryAdapter.INSTANCE;
	}

	@Override
	public String getLoggerFactoryClassStr() {
		return MicrologFactoryAdapter.class.getName();
	}
}
