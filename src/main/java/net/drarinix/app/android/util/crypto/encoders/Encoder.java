/*
 * Contract for converting bytes to and from an encoded form, writing the output to a stream and
 * returning an int.
 */
package net.drarinix.app.android.util.crypto.encoders;

import java.io.IOException;
import java.io.OutputStream;

public interface Encoder {

    public int encode(byte[] data, int off, int length, OutputStream out) throws IOException;

    public int decode(byte[] data, int off, int length, OutputStream out) throws IOException;

    public int decode(String data, OutputStream out) throws IOException;

}
