/*
 * Keeps bytes in a growable in-memory array that callers fill through output streams and read back
 * through input streams. Each input stream has its own read position starting at zero, so several
 * readers can replay the same contents, and a reader also sees bytes written after it was created.
 * Every stream method synchronizes on the enclosing buffer, which guards data and position. After
 * seal, writes throw IOException while reads still work.
 */
package net.drarinix.app.android.dni.rest.entity.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SimpleByteBuffer {
	
	private static final float GROW_FACTOR = 1.5f;
	private static final int START_SIZE = 1024;
	
	/**
	 * Allocated on the first write; for a buffer never written it stays null, which readers never
	 * touch because available is then zero.
	 */
	private byte[] data;
	/**
	 * Count of bytes written so far, which is also the offset of the next write in data.
	 */
	private int position;
	
	private final int maxSize;
	private boolean isSealed = false;
	
	public SimpleByteBuffer(final int maxSize) {
		if (maxSize < 0) {
			throw new IllegalArgumentException("maxSize must be >= 0");
		}
		
		this.maxSize = maxSize;
	}
	
	public SimpleByteBuffer() {
		this(Integer.MAX_VALUE);
	}
	
	public int getSize() {
		synchronized (this) {
			return position;
		}
	}
	
	/**
	 * Example: with 1024 bytes allocated and 1100 needed, the new size is max(1100, 1536) = 1536,
	 * capped at maxSize; only the first position bytes are copied over. Callers hold the buffer
	 * lock.
	 */
	private void ensureCapacity(final int capacity) throws IOException {
		if (data == null) {
			data = new byte[START_SIZE];
		}
		if (data.length < capacity) {
			if (capacity > maxSize) {
				throw new IOException("Can't ensure new capacity");
			}
			// grow by GROW_FACTOR, but never beyond maxSize
			int newCapacity = Math.min(maxSize, Math.max(capacity, (int) (data.length * GROW_FACTOR + 0.5f) ));
			
			byte newData[] = new byte[newCapacity];
			System.arraycopy(data, 0, newData, 0, position);
			data = newData;
		}
	}	
	
	public void seal() {
		synchronized (this) {
			isSealed = true;
		}
	}
	
	public boolean isSealed() {
		synchronized (this) {
			return isSealed;
		}		
	}

	/**
	 * Copies the stream to its end onto the buffer; it does not seal the buffer.
	 */
	public void consumeAll(InputStream from) throws IOException {
		EntityHelper.copyStream(from, getOutputStream());
	}

	/**
	 * Uses a fresh input stream, so the output always starts at the first byte, whatever other
	 * readers have consumed.
	 */
	public void writeContents(OutputStream to) throws IOException {
		EntityHelper.copyStream(getInputStream(), to);
	}
	
	public OutputStream getOutputStream() {
		return new SimpleByteBufferOutputStream();
	}

	public InputStream getInputStream() {
		return new SimpleByteBufferInputStream();
	}

	class SimpleByteBufferInputStream extends InputStream {

		private int readPos = 0;
		private byte[] singletonByte = new byte[1];
		
		@Override public int read() throws IOException {
			synchronized (SimpleByteBuffer.this) {
				int result = this.read(singletonByte);
				if (result >= 1) {
					// Masks to 0..255 so a stored byte 0xFF comes back as 255 and not as -1, which
					// would mean end of stream.
					result = singletonByte[0] & 0xFF;
				}
				return result;
			}
		}
		
		@Override public int read(byte[] b) throws IOException {
			synchronized (SimpleByteBuffer.this) {
				return this.read(b, 0, b.length);
			}
		}
		
		@Override public int available() throws IOException {
			synchronized (SimpleByteBuffer.this) {
				return position - readPos;
			}
		}
		
		@Override public int read(final byte[] b, final int offset, final int length) throws IOException {
			synchronized (SimpleByteBuffer.this) {
				// When no unread bytes are left, readCount is zero and the method reports end of
				// stream with -1.
				int readCount = Math.min(available(), length);
				
				if (readCount > 0) {
					System.arraycopy(data, readPos, b, offset, readCount);
					readPos += readCount;
				}
				else {
					readCount = -1;
				}
				
				return readCount;
			}
		}
		
	}
	
	class SimpleByteBufferOutputStream extends OutputStream {
				
		private byte[] singletonByte = new byte[1];

		private void assertNotClosed() throws IOException {
			synchronized (SimpleByteBuffer.this) {
				if (isSealed) {
					throw new IOException("Stream is closed");
				}
			}
		}
		
		@Override public void write(int oneByte) throws IOException {
			synchronized (SimpleByteBuffer.this) {
				// Only the low eight bits of oneByte are kept.
				singletonByte[0] = (byte) oneByte;
				write(singletonByte);
			}
		}
		
		@Override public void write(byte[] buffer) throws IOException {
			synchronized (SimpleByteBuffer.this) {
				this.write(buffer, 0, buffer.length);
			}
		}
		
		@Override public void write(final byte[] buffer, final int offset, final int count) throws IOException {
			synchronized (SimpleByteBuffer.this) {
				assertNotClosed();
				// The seal is checked before growing, so a sealed buffer does not change;
				// ensureCapacity throws IOException when growth would need more than maxSize.
				SimpleByteBuffer.this.ensureCapacity(position + count);
				
				System.arraycopy(buffer, offset, data, position, count);
				position += count;
			}
		}
		
	}
	
	
	
}
