package net.drarinix.app.android.persistence.impl.rta.util;

import java.io.File;
import java.util.Comparator;

/**
 * Returns 0 for every pair, so a stable sort such as Collections.sort leaves files in their input
 * order.
 */
public class FileNameComparator implements Comparator<File> {
    @Override
    public int compare(File file1, File file2) {
        // all files are treated as equal
        return 0;
    }
}
