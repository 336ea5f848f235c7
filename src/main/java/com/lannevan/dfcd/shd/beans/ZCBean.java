package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to asking for or withdrawing an arbitration; only its message is shown.
 */
public class ZCBean implements Serializable {
	private String desc;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
