package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A mall category button: its name and its view id.
 */
public class HomeGVBean implements Serializable {
	private String name;
	private int id;

	public HomeGVBean(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
