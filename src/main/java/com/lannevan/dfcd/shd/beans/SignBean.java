package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * One sign-in record; createtimestr is its day as yyyy-MM-dd.
 */
public class SignBean implements Serializable {
	private String createtimestr;

	public String getCreatetimestr() {
		return createtimestr;
	}

	public void setCreatetimestr(String createtimestr) {
		this.createtimestr = createtimestr;
	}
}
