package net.drarinix.app.android.dni.rt;

import java.io.UnsupportedEncodingException;

/**
 * Appends encoded query parameters to a base URL, in the order they are added. A parameter with a
 * null value is left out.
 */
public class UrlBuilder {

	private final StringBuilder url;
	private char delimiter;

	public UrlBuilder(String base) {
		url = new StringBuilder(base);
		delimiter = base.indexOf('?') < 0 ? '?' : '&';
	}

	public UrlBuilder addParameter(String key, String value) {
		if (value != null) {
			try {
				url.append(delimiter).append(UrlEncoder.encode(key, "UTF-8")).append('=')
						.append(UrlEncoder.encode(value, "UTF-8"));
			} catch (UnsupportedEncodingException ex) {
				throw new AssertionError("Charset UTF-8 not supported");
			}
			delimiter = '&';
		}
		return this;
	}

	public String build() {
		return url.toString();
	}
}
