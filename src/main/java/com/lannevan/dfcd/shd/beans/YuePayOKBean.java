package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to a balance payment; code 0 means paid.
 */
public class YuePayOKBean implements Serializable {
	private int code;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
