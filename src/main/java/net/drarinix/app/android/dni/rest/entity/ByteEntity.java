/*
 * Holds binary body data in a SimpleByteBuffer and exposes it as an Entity of type
 * application/octet-stream. Data is given to the constructor or written later through
 * getOutputStream, and read back through getInputStream. Reader and Writer access is refused with
 * UnsupportedOperationException. Sealing and size are taken from the buffer.
 */
package net.drarinix.app.android.dni.rest.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

import net.drarinix.app.android.dni.rest.Entity;
import net.drarinix.app.android.dni.rest.entity.util.SimpleByteBuffer;

public class ByteEntity implements Entity {
	
	private static final String IS_BINARY = "Entity is binary data";

	private final SimpleByteBuffer buffer;

	/**
	 * Sizes the buffer to the array length and copies every byte in through the buffer's own
	 * output stream; a null array throws NullPointerException before any buffer work.
	 */
	public ByteEntity(byte[] bytes) throws IOException {
		buffer = new SimpleByteBuffer(bytes.length);
		final OutputStream os = buffer.getOutputStream();
		os.write(bytes);
	}

	/**
	 * Starts with an empty buffer meant to be filled through getOutputStream.
	 */
	public ByteEntity() {
		buffer = new SimpleByteBuffer();
	}

	@Override
	public long getSize() {
		return buffer.getSize();
	}

	@Override
	public boolean hasBody() {
		return true;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return buffer.getInputStream();
	}

	@Override
	public String getContentType() {
		return "application/octet-stream";
	}

	@Override
	public boolean hasReader() {
		return false;
	}

	/**
	 * Binary data has no charset, so no character view is offered; hasReader and hasWriter report
	 * false to match.
	 */
	@Override
	public Reader getReader() throws UnsupportedOperationException, IOException {
		throw new UnsupportedOperationException(IS_BINARY);
	}

	@Override
	public boolean hasOutputStream() {
		return true;
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return buffer.getOutputStream();
	}

	@Override
	public boolean hasWriter() {
		return false;
	}

	@Override
	public Writer getWriter() throws UnsupportedOperationException, IOException {
		throw new UnsupportedOperationException(IS_BINARY);
	}

	@Override
	public void seal() {
		buffer.seal();
	}

	@Override
	public boolean isSealed() {
		return buffer.isSealed();
	}

	/**
	 * Only class name and identity hash are shown, so the binary body is never read or printed
	 * here.
	 */
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		final String hexHash = Integer.toHexString(System.identityHashCode(this));
		sb.append(getClass().getSimpleName()).append("@").append(hexHash);
		
		return sb.toString();
	}

}
