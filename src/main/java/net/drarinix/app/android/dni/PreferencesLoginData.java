/*
 * Login and password are read from the default SharedPreferences. The key names come from string
 * resources, resolved once in the constructor. The values themselves are read again on every call,
 * so later changes to the preferences are picked up. A missing value is returned as an empty
 * string.
 */
package net.drarinix.app.android.dni;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import net.drarinix.app.android.brand.tanita.R;

/**
 * LoginData provided through Android's SharedPreferences
 */
public class PreferencesLoginData implements LoginData {

	private final SharedPreferences pref;
	private final String key_login;
	private final String key_password;

	public PreferencesLoginData(Context ctx) {
		this.pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		this.key_login = ctx.getString(R.string.pref_login);
		this.key_password = ctx.getString(R.string.pref_password);
	}

	/**
	 * @see net.drarinix.app.android.dni.LoginData#getLogin()
	 */
	@Override
	public String getLogin() {
		return pref.getString(this.key_login, "");
	}

	/**
	 * @see net.drarinix.app.android.dni.LoginData#getPassword()
	 */
	@Override
	public String getPassword() {
		return pref.getString(this.key_password, "");
	}

}
