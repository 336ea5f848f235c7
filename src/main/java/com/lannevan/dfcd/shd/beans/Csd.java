package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

public class Csd implements Serializable
{
	/**
	 * A fixed UID keeps serialized data readable after compatible class changes.
	 */
	private static final long serialVersionUID = 5015759068128819161L;

	/**
	 * A coupon given away by a promotion (an entry of Asd's gifscd): its face value, how many are
	 * given and how many are left.
	 */
	private int facevalue;
	private int count;
	private int stock;

	public int getFacevalue() {
		return facevalue;
	}

	public void setFacevalue(int facevalue) {
		this.facevalue = facevalue;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
