/*
 * Builds the HTTP Basic Authorization header for a login. The password is hashed with SHA-256 over
 * its UTF-8 bytes and hex-encoded, and that hex string is sent as the Basic password in place of
 * the plain text. A single shared, stateless instance serves all callers.
 */
package net.drarinix.app.android.dni;

import java.io.UnsupportedEncodingException;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.util.crypto.digest.Digest;
import net.drarinix.app.android.util.crypto.digest.SHA256Digest;
import net.drarinix.app.android.util.crypto.encoders.Hex;

import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;
import org.slf4j.Logger;

public final class DrarinixLogin {

	private final static Logger LOG = LoggerFactory.logger();
	private final static DrarinixLogin INSTANCE = new DrarinixLogin();

	private DrarinixLogin() {
	}

	public final static DrarinixLogin getInstance() {
		return INSTANCE;
	}

	private final String encodePassword(String password) {
		LOG.debug("encoding password");
		try {
			Digest digester = new SHA256Digest();
			byte[] asArray = password.getBytes("UTF-8");
			digester.update(asArray, 0, asArray.length);
			// SHA-256 yields 32 bytes, which hex encoding turns into 64 characters.
			int length = digester.getDigestSize();
			byte[] digest = new byte[length];
			digester.doFinal(digest, 0);
			digest = Hex.encode(digest);
			String hexString = new String(digest, "US-ASCII");
			LOG.debug("SHA256 as hex computed");
			return hexString;
		} catch (UnsupportedEncodingException ex) {
			// UTF-8 and US-ASCII are charsets every Java platform must support, so this branch is
			// not expected to be reached.
			throw new RuntimeException("Unsupported encoding", ex);
		}
	}

	public final Header getAuthHeader(LoginData data) {
		String login = data.getLogin();
		String passwd = data.getPassword();
		passwd = encodePassword(passwd);
		// The final false selects the normal Authorization header rather than the proxy one.
		// "UTF-8" is used to encode the login:hash pair before Base64.
		Header auth = BasicScheme
				.authenticate(
						new UsernamePasswordCredentials(
								login, passwd),
						"UTF-8", false);
		return auth;
	}

}
