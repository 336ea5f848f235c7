package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply read only for its code before the same body is parsed again as a fuller bean.
 * 0 is success and -401 an expired login; desc carries the server message.
 */
public class MainBean implements Serializable {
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
