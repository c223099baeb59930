/*
 * Orders scans in ascending order of their TIMESTAMP keyfigure values and returns -1, 0 or 1. For
 * example, a scan stamped 1000 sorts before one stamped 2000.
 */
package net.drarinix.app.android.persistence.impl.rta.util;

import java.util.Comparator;

import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Scan;

public class ScanComparator implements Comparator<Scan> {
    @Override
    public int compare(Scan scan1, Scan scan2) {
        return (scan1.getKeyfigure(Keyfigure.Type.TIMESTAMP).getValue() == scan2.getKeyfigure(Keyfigure.Type.TIMESTAMP).getValue() ? 0
            : (scan1.getKeyfigure(Keyfigure.Type.TIMESTAMP).getValue() < scan2.getKeyfigure(Keyfigure.Type.TIMESTAMP).getValue() ? -1 : 1));

    }
}
