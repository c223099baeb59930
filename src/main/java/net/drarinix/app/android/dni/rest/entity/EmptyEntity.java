/*
 * Stands for a message with no body. Size is zero and hasBody is false. Every call to
 * getInputStream returns a new EmptyInputStream. The entity counts as always sealed. Any attempt
 * to write, or to read through a Reader, throws UnsupportedOperationException with the same
 * message.
 */
package net.drarinix.app.android.dni.rest.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import net.drarinix.app.android.dni.rest.Entity;
import net.drarinix.app.android.dni.rest.entity.util.EmptyInputStream;

public final class EmptyEntity implements Entity {
	
	private static final String MSG_EMPTY_ENTITY = "This is an empty Entity";

	@Override
	public long getSize() {
		return 0;
	}

	@Override
	public boolean hasBody() {
		return false;
	}

	/**
	 * A fresh stream per call, so callers may read it any number of times.
	 */
	@Override
	public InputStream getInputStream() throws IOException {
		return new EmptyInputStream();
	}

	@Override
	public boolean hasReader() {
		return false;
	}

	/**
	 * A content type is still reported even though there is no body to describe.
	 */
	@Override
	public String getContentType() {
		return "application/octet-stream";
	}

	@Override
	public Reader getReader() throws UnsupportedOperationException {
		throw new UnsupportedOperationException(MSG_EMPTY_ENTITY);
	}

	@Override
	public boolean hasOutputStream() {
		return false;
	}

	@Override
	public OutputStream getOutputStream() throws UnsupportedOperationException {
		throw new UnsupportedOperationException(MSG_EMPTY_ENTITY);
	}

	@Override
	public boolean hasWriter() {
		return false;
	}

	@Override
	public Writer getWriter() throws UnsupportedOperationException {
		throw new UnsupportedOperationException(MSG_EMPTY_ENTITY);
	}

	/**
	 * Does nothing, since isSealed already reports true and there is no content to freeze.
	 */
	@Override
	public void seal() {
	}

	@Override
	public boolean isSealed() {
		return true;
	}

	/**
	 * Shows only class name and identity hash, as there is no content to print.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		final String hexHash = Integer.toHexString(System.identityHashCode(this));
		sb.append(getClass().getSimpleName()).append("@").append(hexHash);
		
		return sb.toString();
	}

}
