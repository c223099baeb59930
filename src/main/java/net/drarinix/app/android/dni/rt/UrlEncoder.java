package net.drarinix.app.android.dni.rt;

import java.io.UnsupportedEncodingException;

/**
 * Percent-encodes text for a URL path segment or query part: every byte of the text in the given
 * charset, except the unreserved characters of RFC 3986, becomes %XX (a space gives %20).
 */
public final class UrlEncoder {

	private static final String HEX = "0123456789ABCDEF";

	private UrlEncoder() {
	}

	public static String encode(String text, String charset) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (byte b : text.getBytes(charset)) {
			char c = (char) (b & 0xff);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || "-._~".indexOf(c) >= 0) {
				sb.append(c);
			} else {
				sb.append('%').append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 0xf));
			}
		}
		return sb.toString();
	}
}
