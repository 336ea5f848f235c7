/*
 * Holds one product of the device-side cart as plain fields; LocalstoreBean's list collects these
 * per shop.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A product in the guest cart kept on the device (MUtils "prolist", fastjson).
 */
public class LocalShop implements Serializable {
	private int id;
	/**
	 * sid is a String while id is an int, so id compares by value and sid with equals.
	 */
	private String sid;
	private String title;
	private String imgs;
	private double price;
	private int type;
	/**
	 * Text that stays null when unset.
	 */
	private String spikeid;
	/**
	 * Reads 0 when unset.
	 */
	private int procount;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgs() {
		return imgs;
	}

	public void setImgs(String imgs) {
		this.imgs = imgs;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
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

	public int getProcount() {
		return procount;
	}

	public void setProcount(int procount) {
		this.procount = procount;
	}
}
