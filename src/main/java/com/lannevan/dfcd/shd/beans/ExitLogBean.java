package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to exit (log out), read with Gson. code 0 ends the session.
 */
public class ExitLogBean implements Serializable {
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
