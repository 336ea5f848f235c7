package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to addFeedBack, read with Gson. code 0 is success, -401 an expired login.
 */
public class AddFeedBackBean implements Serializable {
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
