package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * One entry of the search history, kept as JSON in the application.
 */
public class RecordBean implements Serializable {
	private String recorde;

	public String getRecorde() {
		return recorde;
	}

	public void setRecorde(String recorde) {
		this.recorde = recorde;
	}
}
