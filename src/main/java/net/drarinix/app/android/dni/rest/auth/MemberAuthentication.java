/*
 * Builds an HTTP Basic Authorization header from a login and a password kept as a hex-encoded
 * SHA-256 digest. The constructor hashes the password only when told it is plain. toHeader joins
 * login and stored hash with a colon, Base64-encodes the pair and prefixes "Basic ". equals and
 * hashCode both use login and stored hash, so two instances match exactly when both fields are
 * equal.
 */
package net.drarinix.app.android.dni.rest.auth;

import net.drarinix.app.android.dni.rest.Header;
import net.drarinix.app.android.dni.rest.header.HeaderName;

public class MemberAuthentication extends Authentication {

	private final String login;
	private final String hashedPassword;
	
	public MemberAuthentication(final String login, final String password, boolean isPasswordPlain) {
		this.login = login;

		// When isPasswordPlain is false the value is stored and sent unchanged, so callers must
		// pass the already hashed hex digest.
		if (isPasswordPlain) {
			this.hashedPassword = hashPassword(password);
		} else {
			this.hashedPassword = password;
		}
	}

	@Override
	public Header toHeader() {
		String credentials = login + ":" + hashedPassword;
		String base64creds = encodeBase64(credentials);
		String value = "Basic " + base64creds;
		
		Header header = Header.withNameValue(HeaderName.AUTHORIZATION, value);
		return header;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((hashedPassword == null) ? 0 : hashedPassword.hashCode());
		result = prime * result + ((login == null) ? 0 : login.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MemberAuthentication other = (MemberAuthentication) obj;
		if (hashedPassword == null) {
			if (other.hashedPassword != null)
				return false;
		} else if (!hashedPassword.equals(other.hashedPassword))
			return false;
		if (login == null) {
			if (other.login != null)
				return false;
		} else if (!login.equals(other.login))
			return false;
		return true;
	}

}
