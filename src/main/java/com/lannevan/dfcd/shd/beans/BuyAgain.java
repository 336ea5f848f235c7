/*
 * Describes one item to put back into the cart. Gson writes each field under its own name, so
 * renaming a field changes the key the server receives.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * One item of the cartstr sent to /api/app/cart/buyagain (buy an order again), written with Gson.
 */
public class BuyAgain implements Serializable {
	private int sid;
	private int proid;
	private int procount;
	private int type;
	/**
	 * Gson leaves spikeid and prounit out of the JSON when they are null. The int fields are
	 * always written, as 0 when unset.
	 */
	private String spikeid;
	private int issel;
	private String prounit;

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getProid() {
		return proid;
	}

	public void setProid(int proid) {
		this.proid = proid;
	}

	public int getProcount() {
		return procount;
	}

	public void setProcount(int procount) {
		this.procount = procount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSpikeid() {
		return spikeid;
	}

	public void setSpikeid(String spikeid) {
		this.spikeid = spikeid;
	}

	public int getIssel() {
		return issel;
	}

	public void setIssel(int issel) {
		this.issel = issel;
	}

	public String getProunit() {
		return prounit;
	}

	public void setProunit(String prounit) {
		this.prounit = prounit;
	}
}
