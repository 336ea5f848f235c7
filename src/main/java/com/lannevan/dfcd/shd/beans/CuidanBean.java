package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to cuidan (remind the seller to ship), read with Gson. desc is shown for each code.
 */
public class CuidanBean implements Serializable {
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
