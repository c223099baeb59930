package net.drarinix.app.android.dni;

/**
 * LoginData given as two strings, such as the fields of the settings screen.
 */
public class StringLoginData implements LoginData {

	private final String login;
	private final String password;

	public StringLoginData(String login, String password) {
		this.login = login;
		this.password = password;
	}

	@Override
	public String getLogin() {
		return login;
	}

	@Override
	public String getPassword() {
		return password;
	}
}
