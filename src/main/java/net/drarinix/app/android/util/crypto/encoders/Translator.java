/*
 * Contract for array-to-array encoding and decoding, with a block size exposed for each direction.
 */
package net.drarinix.app.android.util.crypto.encoders;

public interface Translator {

    public int getEncodedBlockSize();

    public int encode(byte[] in, int inOff, int length, byte[] out, int outOff);

    public int getDecodedBlockSize();

    public int decode(byte[] in, int inOff, int length, byte[] out, int outOff);

}
