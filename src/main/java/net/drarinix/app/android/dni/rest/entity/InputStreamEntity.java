/*
 * Wraps a caller-supplied InputStream as a read-only Entity. getSize returns the size hint given
 * at construction, and that hint is never checked against the stream's real length. getInputStream
 * hands back the same stream object on every call, so its bytes can be consumed only once across
 * all callers. Output, Reader and Writer access throw UnsupportedOperationException, and the
 * entity reports itself sealed from the start.
 */
package net.drarinix.app.android.dni.rest.entity;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import net.drarinix.app.android.dni.rest.Entity;

public class InputStreamEntity implements Entity {
	
	private final static String MSG_INPUT_STREAM_ENT = "This is an InputStreamEntity";

	private final InputStream input;
	/**
	 * Returned unchanged by getSize; the constructor accepts any value, negatives included.
	 */
	private final long sizeHint;

	public InputStreamEntity(InputStream input, long sizeHint) {
		this.input = input;
		this.sizeHint = sizeHint;
	}

	@Override
	public long getSize() {
		return sizeHint;
	}

	@Override
	public boolean hasBody() {
		return true;
	}

	@Override
	public InputStream getInputStream() {
		return input;
	}

	@Override
	public String getContentType() {
		return "application/octet-stream";
	}

	@Override
	public boolean hasReader() {
		return false;
	}

	@Override
	public Reader getReader() throws UnsupportedOperationException {
		throw new UnsupportedOperationException(MSG_INPUT_STREAM_ENT);
	}

	@Override
	public boolean hasOutputStream() {
		return false;
	}

	@Override
	public OutputStream getOutputStream() throws UnsupportedOperationException {
		throw new UnsupportedOperationException(MSG_INPUT_STREAM_ENT);
	}

	@Override
	public boolean hasWriter() {
		return false;
	}

	@Override
	public Writer getWriter() throws UnsupportedOperationException {
		throw new UnsupportedOperationException(MSG_INPUT_STREAM_ENT);
	}

	@Override
	public void seal() {
	}

	@Override
	public boolean isSealed() {
		return true;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		final String hexHash = Integer.toHexString(System.identityHashCode(this));
		sb.append(getClass().getSimpleName()).append("@").append(hexHash);
		// Appends the wrapped stream's own toString, not its contents, so the stream is left
		// unread.
		sb.append(" [InputStream: ").append(input).append("]");
		
		return sb.toString();
	}

}
