package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to store_login, read with Gson. code 0 is success and token is the session token to store.
 */
public class LoginInfoBean implements Serializable {
	private int code;
	private String desc;
	private String token;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
