package net.drarinix.app.android.util.crypto.encoders;

/**
 * Base64 in ASCII bytes, without line breaks, so that it fits into one header value.
 */
public final class Base64 {

	private Base64() {
	}

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}
}
