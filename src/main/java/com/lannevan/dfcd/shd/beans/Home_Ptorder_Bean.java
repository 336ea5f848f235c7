/*
 * Holds one points good as plain fields with getters and setters; id and points are ints that read
 * 0 when the key is absent, and goodname and goodimg then stay null.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A points good from getpagelist.
 */
public class Home_Ptorder_Bean implements Serializable {
	private int id;
	private String goodname;
	private int points;
	private String goodimg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGoodname() {
		return goodname;
	}

	public void setGoodname(String goodname) {
		this.goodname = goodname;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getGoodimg() {
		return goodimg;
	}

	public void setGoodimg(String goodimg) {
		this.goodimg = goodimg;
	}
}
