/*
 * Concrete pair that widens both inherited accessors to public, returning the values passed to the
 * constructor.
 */
package net.drarinix.app.android.util;

public class Pair<FirstType, SecondType> extends AbstractPair<FirstType, SecondType> {

    public Pair(final FirstType f, final SecondType s) {
        super(f, s);
    }

    @Override
    public FirstType getFirst() {
        return super.getFirst();
    }

    @Override
    public SecondType getSecond() {
        return super.getSecond();
    }
}
