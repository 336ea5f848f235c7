package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A province from /api/app/addr/selectAllProvice: its code and name.
 */
public class City_ProviceBean implements Serializable {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
