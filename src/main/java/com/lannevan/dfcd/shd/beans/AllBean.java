package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to send_code, read with Gson. On code 0, data is the SMS code that was sent.
 */
public class AllBean implements Serializable {
	private int code;
	private String desc;
	private String data;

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

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
