/*
 * Lists MIME types as enum constants, each holding its wire text, which getValue and toHeaderValue
 * both return unchanged.
 */
package net.drarinix.app.android.dni.rest.header;

/**
 * The content types that {@link ContentFamily} groups.
 */
public enum ContentType implements Value {
	APPLICATION_JSON("application/json"),
	APPLICATION_X_JAVASCRIPT("application/x-javascript"),
	TEXT_JAVASCRIPT("text/javascript"),
	TEXT_X_JAVASCRIPT("text/x-javascript"),
	TEXT_X_JSON("text/x-json"),
	TEXT_HTML("text/html"),
	TEXT_PLAIN("text/plain"),
	APPLICATION_OCTET_STREAM("application/octet-stream");

	private final String value;

	private ContentType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * The header value is the bare type, with no charset or other parameter added.
	 */
	@Override
	public String toHeaderValue() {
		return value;
	}
}
