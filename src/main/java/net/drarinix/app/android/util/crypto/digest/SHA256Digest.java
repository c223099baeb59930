/*
 * Adapts the platform MessageDigest for SHA-256 to the ExtendedDigest calls. Updates feed the one
 * held digest, and doFinal writes the 32-byte hash, which also resets the digest for the next
 * message.
 */
package net.drarinix.app.android.util.crypto.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 as an {@link ExtendedDigest}, computed by the platform's MessageDigest.
 */
public class SHA256Digest implements ExtendedDigest {

	private final MessageDigest digest;

	public SHA256Digest() {
		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException ex) {
			throw new AssertionError("SHA-256 not supported");
		}
	}

	@Override
	public String getAlgorithmName() {
		return "SHA-256";
	}

	@Override
	public int getDigestSize() {
		return 32;
	}

	@Override
	public int getByteLength() {
		// This is the block length of SHA-256 in bytes, as against its 32-byte output.
		return 64;
	}

	@Override
	public void update(byte in) {
		digest.update(in);
	}

	@Override
	public void update(byte[] in, int inOff, int len) {
		digest.update(in, inOff, len);
	}

	@Override
	public int doFinal(byte[] out, int outOff) {
		byte[] result = digest.digest();
		// out needs 32 free bytes from outOff; the return value is that count.
		System.arraycopy(result, 0, out, outOff, result.length);
		return result.length;
	}

	@Override
	public void reset() {
		digest.reset();
	}
}
