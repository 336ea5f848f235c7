/*
 * Holds one ranked product as plain fields with getters and setters and computes nothing itself.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A product of the hot ranking (phlistjson).
 */
public class Home_Top_Bean implements Serializable {
	private int proid;
	private String proname;
	private String proimg;
	/**
	 * A double, so the price is binary floating point; for example 0.1 plus 0.2 gives
	 * 0.30000000000000004, so format it before display.
	 */
	private double proprice;
	private int salescount;
	/**
	 * Carried as received; nothing here sorts by it.
	 */
	private int orderby;

	public int getProid() {
		return proid;
	}

	public void setProid(int proid) {
		this.proid = proid;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getProimg() {
		return proimg;
	}

	public void setProimg(String proimg) {
		this.proimg = proimg;
	}

	public double getProprice() {
		return proprice;
	}

	public void setProprice(double proprice) {
		this.proprice = proprice;
	}

	public int getSalescount() {
		return salescount;
	}

	public void setSalescount(int salescount) {
		this.salescount = salescount;
	}

	public int getOrderby() {
		return orderby;
	}

	public void setOrderby(int orderby) {
		this.orderby = orderby;
	}
}
