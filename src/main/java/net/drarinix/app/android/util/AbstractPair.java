/*
 * Holds two values of independent types, set once at construction; the accessors are protected, so
 * each subclass decides whether to expose them.
 */
package net.drarinix.app.android.util;

public abstract class AbstractPair<FirstType, SecondType> {

    private final FirstType first;

    private final SecondType second;

    protected AbstractPair(final FirstType f, final SecondType s) {
        super();
        this.first = f;
        this.second = s;
    }

    protected FirstType getFirst() {
        return this.first;
    }

    protected SecondType getSecond() {
        return this.second;
    }

}
