package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to change_man (contact name and phone), read with Gson. code 0 is success.
 */
public class ChangeManBean implements Serializable {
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
