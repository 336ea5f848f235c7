package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A district from /api/app/addr/selectAllArea: its code and name. The province and city beans,
 * of the same shape, extend it.
 */
public class AreaBean implements Serializable {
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
