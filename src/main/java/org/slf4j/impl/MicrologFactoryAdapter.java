/*
 * Enum singleton SLF4J factory that wraps the microlog repository's logger in a new
 * MicrologLoggerAdapter on every getLogger call.
 */
package org.slf4j.impl;

import com.google.code.microlog4android.repository.DefaultLoggerRepository;

import org.slf4j.ILoggerFactory;
import org.slf4j.Logger;

public enum MicrologFactoryAdapter implements ILoggerFactory {

    INSTANCE;

    DefaultLoggerRepository repo = DefaultLoggerRepository.INSTANCE;

    @Override
    public synchronized Logger getLogger(String name) {
        return new MicrologLoggerAdapter(repo.getLogger(name));
    }
}
