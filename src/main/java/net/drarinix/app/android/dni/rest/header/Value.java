package net.drarinix.app.android.dni.rest.header;

/**
 * 
 *  Interface for HTTP header values.
 *
 */
public interface Value {
	
	/**
	 * Returns the text written as the header's value.
	 */
	public String toHeaderValue();
	
}
