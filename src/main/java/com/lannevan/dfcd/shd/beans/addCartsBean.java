package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * One entry of the cartstr sent to addgoods, moving the guest cart into the user's cart after
 * login.
 */
public class addCartsBean implements Serializable {
	private int sid;
	private int proid;
	private int procount;
	private String spikeid;
	private int issel;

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
}
