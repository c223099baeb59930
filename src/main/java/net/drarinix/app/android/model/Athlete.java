/*
 * Holds an athlete's weight together with a login and password read once from a LoginData at
 * construction, so later changes in that source are not seen here.
 */
package net.drarinix.app.android.model;

import java.io.Serializable;

import net.drarinix.app.android.dni.LoginData;

public class Athlete implements LoginData, Serializable {

	private static final long serialVersionUID = -207156040762653393L;
	
	private final double weight;
	
	private final String login;
	
	private final String password;
	
	public Athlete(double weight, LoginData loginData) {
		this.weight = weight;
		// A null loginData leaves both login and password null instead of failing.
		if (loginData != null) {
			this.login = loginData.getLogin();
			this.password = loginData.getPassword();
		} else {
			this.password = null;
			this.login = null;
		}
	}

	public double getWeight() {
		return weight;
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
