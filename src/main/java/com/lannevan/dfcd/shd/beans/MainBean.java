package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply read only for its code before the same body is parsed again as a fuller bean.
 * 0 is success and -401 an expired login; desc carries the server message. The beans of the
 * replies that carry only code and desc extend it.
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
