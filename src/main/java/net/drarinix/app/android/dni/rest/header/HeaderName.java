package net.drarinix.app.android.dni.rest.header;

/**
 * The header names the endpoints set, with their wire form.
 */
public enum HeaderName {
	USER_AGENT("User-Agent"), AUTHORIZATION("Authorization"), CONTENT_TYPE("Content-Type");

	private final String name;

	private HeaderName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
