package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * One points record. fromtype says where it came from; type 0 is a gain, 1 a spend.
 */
public class SocreBean implements Serializable {
	private int fromtype;
	private int type;
	private int points;
	private String createtimetr;

	public int getFromtype() {
		return fromtype;
	}

	public void setFromtype(int fromtype) {
		this.fromtype = fromtype;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getPoints() {
		return points;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public String getCreatetimetr() {
		return createtimetr;
	}

	public void setCreatetimetr(String createtimetr) {
		this.createtimetr = createtimetr;
	}
}
