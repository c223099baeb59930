/*
 * Groups content types into JSON, string and binary families and maps a type, or its value string
 * compared without case, to the first family that lists it. Families are scanned in declaration
 * order, so types listed twice, such as TEXT_JAVASCRIPT, resolve to JSON. Anything unmatched,
 * including a null search string, falls back to BINARY.
 */
package net.drarinix.app.android.dni.rest.header;

import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

public enum ContentFamily {

	JSON(ContentType.APPLICATION_JSON, ContentType.APPLICATION_X_JAVASCRIPT, ContentType.TEXT_JAVASCRIPT, ContentType.TEXT_X_JAVASCRIPT, ContentType.TEXT_X_JSON),
	
	STRING(ContentType.TEXT_HTML, ContentType.TEXT_JAVASCRIPT, ContentType.TEXT_PLAIN, ContentType.APPLICATION_X_JAVASCRIPT),
	
	BINARY(ContentType.APPLICATION_OCTET_STREAM)
	
	;
	
	private static final Logger LOG = LoggerFactory.logger();
	
	private ContentType[] types;
	
	private ContentFamily(ContentType... types) {
		this.types = types;
	}

	public ContentType[] getTypes() {
		return types;
	}
	

	public static ContentFamily getFamily(ContentType type) {
		return getFamily(type.getValue());
	}

	public static ContentFamily getFamily(final String search) {
		for (final ContentFamily family : values()) {
			for (final ContentType foundType : family.getTypes()) {
				if (foundType.getValue().equalsIgnoreCase(search)) {
					return family;
				}
			}
		}
		
		LOG.debug("Nothing found for search '" + search + "', defaulting to BINARY");
		return BINARY;
	}
	
}
