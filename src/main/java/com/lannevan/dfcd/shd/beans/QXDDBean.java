package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to cancelling an order; only its message is shown.
 */
public class QXDDBean implements Serializable {
	private String desc;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
