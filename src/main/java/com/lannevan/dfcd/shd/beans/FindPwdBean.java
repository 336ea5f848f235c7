package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to find_pwd_back (reset the login password by SMS code), read with Gson.
 */
public class FindPwdBean implements Serializable {
	private int code;
	private String desc;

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
}
