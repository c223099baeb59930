package net.drarinix.app.android.dni.rest.auth;

import java.io.UnsupportedEncodingException;

import net.drarinix.app.android.dni.rest.Header;
import net.drarinix.app.android.util.crypto.digest.SHA256Digest;
import net.drarinix.app.android.util.crypto.encoders.Base64;
import net.drarinix.app.android.util.crypto.encoders.Hex;

/**
 * Base for credentials that become a request header. Subclasses must define equals and hashCode so
 * that equal credentials compare equal.
 */
public abstract class Authentication {
	
	// convenience methods for derived classes
	protected String encodeBase64(String string) {
		try {
			byte[] plain = string.getBytes("UTF-8");
			byte[] base64 = Base64.encode(plain);
			String encoded = new String(base64, "ASCII");
			
			return encoded;
		} catch (UnsupportedEncodingException e) {
			// fix the source code, will never occur due to using UTF-8 and then ASCII, which
			// should both be supported by all Java implementations (with Android being a subset!)
			throw new AssertionError("Charset UTF-8 (or ASCII) not supported");
		}
	}
	
	/**
	 * Runs the password's UTF-8 bytes through SHA256Digest, then through Hex.encode, and reads the
	 * result as ASCII. The same password always gives the same string.
	 */
	protected String hashPassword(String password) {
		
		try {
			byte[] plain = password.getBytes("UTF-8");
			SHA256Digest itsaDigest = new SHA256Digest();
			
			// The output array is sized by the digest itself, so doFinal fills it exactly.
			final byte[] digest = new byte[itsaDigest.getDigestSize()];
			itsaDigest.update(plain, 0, plain.length);
			itsaDigest.doFinal(digest, 0);
			byte[] encdigest = Hex.encode(digest);
			String hashedPass = new String(encdigest, "ASCII");
			
			return hashedPass;
		} catch (UnsupportedEncodingException e) {
			// fix the source code, will never occur due to using UTF-8 and then ASCII, which
			// should both be supported by all Java implementations (for Android)
			throw new AssertionError("Charset UTF-8 (or ASCII) not supporrted");
		}
	}

	public abstract Header toHeader();
	
	@Override
	public abstract int hashCode();
	
	@Override
	public abstract boolean equals(Object obj);

}
