package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * The logged-in user as kept by the application; token is its login token.
 */
public class UserBean implements Serializable {
	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
