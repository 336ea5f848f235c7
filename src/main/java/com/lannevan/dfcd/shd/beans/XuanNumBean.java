/*
 * Pairs an attribute type id with the chosen value text; each is set on its own and nothing checks
 * them.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * The value chosen for one filter attribute type.
 */
public class XuanNumBean implements Serializable {
	private int typeid;
	private String value;

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
