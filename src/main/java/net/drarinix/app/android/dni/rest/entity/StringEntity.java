/*
 * Holds text as bytes encoded in one fixed charset inside a SimpleByteBuffer. Constructors fill
 * the buffer from a String, a byte array or an InputStream; the charset-only constructor leaves it
 * empty for later writes through getWriter. Raw bytes come back through getInputStream, and text
 * through getReader, which decodes with the same charset. Raw OutputStream access is refused.
 * toString reads the whole body back through a new Reader and copy.
 */
package net.drarinix.app.android.dni.rest.entity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;

import net.drarinix.app.android.dni.rest.Entity;
import net.drarinix.app.android.dni.rest.entity.util.SimpleByteBuffer;

public class StringEntity implements Entity {
	
	private final SimpleByteBuffer byteBuffer;
	private final Charset charset;
	// for caching purposes.
	private char[] buffer = null;

	public StringEntity(Charset charset) {
		if (charset == null) throw new IllegalArgumentException("charset must not be null");
		
		this.charset = charset;
		byteBuffer = new SimpleByteBuffer();
	}

	/**
	 * The delegated constructor runs first, so a null charset fails with IllegalArgumentException
	 * before encoding; a null string then throws NullPointerException.
	 */
	public StringEntity(String string, Charset charset) throws IOException {
		this(charset);
		try {
			final byte[] bytes = string.getBytes(charset.name());
			byteBuffer.consumeAll(new ByteArrayInputStream(bytes));
		} catch (UnsupportedEncodingException e) {
			// will never occur since we use the charset's canonical name.
			throw new AssertionError("supplied charset object is not a supported charset for lookup");
		}
	}

	public StringEntity(InputStream inputStream, Charset charset) throws IOException {
		this(charset);
		byteBuffer.consumeAll(inputStream);
	}

	/**
	 * Wraps the array in a stream and loads it through the InputStream constructor.
	 */
	public StringEntity(byte[] input, Charset charset) throws IOException {
		this(new ByteArrayInputStream(input), charset);
	}

	@Override
	public long getSize() {
		return byteBuffer.getSize();
	}

	@Override
	public String getContentType() {
		return "text/plain; charset="+charset.toString();
	}

	@Override
	public boolean hasBody() {
		return true;
	}

	@Override
	public InputStream getInputStream() {
		return byteBuffer.getInputStream();
	}

	@Override
	public boolean hasReader() {
		return true;
	}

	@Override
	public Reader getReader() {
		return new InputStreamReader(byteBuffer.getInputStream(), charset);
	}

	@Override
	public boolean hasOutputStream() {
		return false;
	}

	@Override
	public OutputStream getOutputStream() throws UnsupportedOperationException {
		throw new UnsupportedOperationException("Currently not implemented and most likely never will");
	}

	@Override
	public boolean hasWriter() {
		return true;
	}

	/**
	 * Each call wraps a new OutputStreamWriter, which can hold characters back until it is flushed
	 * or closed, so the buffer may not hold them yet.
	 */
	@Override
	public Writer getWriter() {
		return new OutputStreamWriter(byteBuffer.getOutputStream(), charset);
	}

	@Override
	public void seal() {
		byteBuffer.seal();
	}

	@Override
	public boolean isSealed() {
		return byteBuffer.isSealed();
	}
	
	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		final String hexHash = Integer.toHexString(System.identityHashCode(this));
		sb.append(getClass().getSimpleName()).append("@").append(hexHash);
		sb.append(" [Charset: ").append(charset).append(", ");
		
		final StringWriter sw = new StringWriter();
		String appendStr = "";
		
		// An IOException puts placeholder text in place of the body; the finally block adds the
		// body part and the closing bracket in both cases.
		try {
			final Reader reader = getReader();
			copy(reader, sw);
			appendStr = sw.toString();
		} catch (IOException e) {
			appendStr = "<got IOException while reading body>";
		}
		finally {
			sb.append("Body: ").append(appendStr).append("]");
		}
		return sb.toString();
	}
	
	/**
	 * Reads chunks of up to 1024 chars into the cached array until read returns -1, writing each
	 * chunk as it comes; neither stream is closed here.
	 */
	private void copy(Reader from, Writer to) throws IOException {
		if (buffer == null) {
			buffer = new char[1024];
		}
		for(;;) {
			final int read = from.read(buffer);
			if (read < 0) break;
			to.write(buffer, 0, read);
		}
	}
}
