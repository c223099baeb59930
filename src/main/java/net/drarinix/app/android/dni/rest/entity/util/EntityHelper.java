/*
 * Copies all bytes from an input stream to an output stream, or all characters from a reader to a
 * writer, through one buffer reused for each chunk. The buffer holds 64K bytes or 32K chars unless
 * the caller passes one.
 */
package net.drarinix.app.android.dni.rest.entity.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public final class EntityHelper {
	
	private static final int DEFAULT_BYTE_SIZE = 64 * 1024; //64k
	private static final int DEFAULT_CHAR_SIZE = 32 * 1024; //32k
	
	public static void copyStream(InputStream from, OutputStream to) throws IOException {
		copyStream(from, to, new byte[DEFAULT_BYTE_SIZE]);
	}
	
	public static void copyStream(InputStream from, OutputStream to, byte arr[]) throws IOException {
		int read;
		// The loop ends at end of stream (-1) and also on a read of 0, as with a zero-length
		// array; neither stream is flushed or closed here.
		while ((read = from.read(arr)) > 0) {
			to.write(arr, 0, read);
		}
	}
	
	public static void copyReader(Reader from, Writer to) throws IOException {
		copyReader(from, to, new char[DEFAULT_CHAR_SIZE]);
	}
	
	public static void copyReader(Reader from, Writer to, char[] arr) throws IOException {
		int read;
		while ((read = from.read(arr)) > 0) {
			to.write(arr, 0, read);
		}
	}

}
