package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * One specification value of a goods id, with whether it is the chosen one.
 */
public class OneBean implements Serializable {
	private String id;
	private String value;
	private boolean checked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
