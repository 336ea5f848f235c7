package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to asking for or withdrawing an arbitration: code 0 means the server took it, and its
 * message is shown either way.
 */
public class ZCBean implements Serializable {
	private int code;
	private String desc;

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
