package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply holding the user's points total as text.
 */
public class ScoreBean implements Serializable {
	private int code;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
