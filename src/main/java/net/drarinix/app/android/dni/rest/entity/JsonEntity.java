/*
 * A StringEntity fixed to UTF-8. Each constructor passes its input to the matching StringEntity
 * constructor with that charset, so the content type reads "text/plain; charset=UTF-8".
 */
package net.drarinix.app.android.dni.rest.entity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class JsonEntity extends StringEntity {

	private final static Charset charset = Charset.forName("UTF-8");
	
	public JsonEntity() {
		super(charset);
	}
	
	public JsonEntity(String jsonString) throws IOException {
		super(jsonString, charset);
	}
	
	public JsonEntity(InputStream input) throws IOException {
		super(input, charset);
	}

	public JsonEntity(byte[] input) throws IOException {
		super(input, charset);
	}

}
