/*
 * An input stream that is always at its end, so every single-byte read returns -1.
 */
package net.drarinix.app.android.dni.rest.entity.util;

import java.io.IOException;
import java.io.InputStream;

public final class EmptyInputStream extends InputStream {

	@Override public int read() throws IOException {
		return -1;
	}
	
}
