/*
 * Supplies the login name and plain password used to authenticate.
 */
package net.drarinix.app.android.dni;

public interface LoginData {
	String getLogin();

	String getPassword();
}
