/*
 * Packs the top-level files of one folder into a new temporary zip archive and returns the archive
 * file to the caller. Each entry is named after its file.
 */
package net.drarinix.app.android.persistence.impl.rta;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class RtaArchive {

    /**
     * Copy buffer reused by every copyStream call made on this instance.
     */
    private final byte[] BUFFER = new byte[4096];

    private final File baseFolder;
    
    /**
     * Fails at construction when the path is missing or is not a directory, instead of later
     * during archiving.
     */
    public RtaArchive(final File forFolder) throws IllegalArgumentException {
        if (!forFolder.isDirectory()) {
            throw new IllegalArgumentException("Must be a folder");
        }
        this.baseFolder = forFolder;
    }

    public File createArchiveFile() throws IOException {
        // Each call makes a new uniquely named file in the default temp directory; nothing here
        // deletes it afterwards.
        final File archive = File.createTempFile("android-MST-", ".rta");
        final FileOutputStream fos = new FileOutputStream(archive);
        final ZipOutputStream zos = new ZipOutputStream(fos);
        final File[] children = this.baseFolder.listFiles();
        if (children != null) {
            for (final File child : children) {
                final String name = child.getName();
                final ZipEntry entry = new ZipEntry(name);
                zos.putNextEntry(entry);
                final FileInputStream fis = new FileInputStream(child);
                copyStream(fis, zos);
                fis.close();
                zos.closeEntry();
            }
        }
        zos.close();
        return archive;
    }

    /**
     * Copies until read returns -1 and closes neither stream, so the caller closes both.
     */
    private void copyStream(final InputStream from, final OutputStream to) throws IOException {
        while (true) {
            final int read = from.read(BUFFER);
            if (read < 0) {
                return;
            }
            to.write(BUFFER, 0, read);
        }
    }

}
