/*
 * Contract for a request or response body: its size, its content type, and which reader, writer or
 * stream access it offers, with hasX checks to call before the matching getter. Request seals its
 * entity when it is constructed, and equals and hashCode feed into Request equality.
 */
package net.drarinix.app.android.dni.rest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public interface Entity {

    void seal();
    boolean isSealed();

    boolean hasBody();

    String getContentType();

    long getSize();

    boolean hasReader();

    Reader getReader() throws UnsupportedOperationException, IOException;

    boolean hasWriter();

    Writer getWriter() throws UnsupportedOperationException, IOException;

    InputStream getInputStream() throws IOException;

    boolean hasOutputStream();

    OutputStream getOutputStream() throws UnsupportedOperationException, IOException;

    @Override
    boolean equals(Object obj);

    @Override
    int hashCode();

}
