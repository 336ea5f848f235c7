package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * One value of a filter attribute; it travels between screens as a Serializable extra.
 */
public class Values implements Serializable {
	private String disvalue;

	public String getDisvalue() {
		return disvalue;
	}

	public void setDisvalue(String disvalue) {
		this.disvalue = disvalue;
	}
}
