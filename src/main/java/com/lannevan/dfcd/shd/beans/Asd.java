package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A promotion of a cart shop or item (getCarList). type 0 takes delmoney off; types 1 and 3 give
 * gifts: coupons in gifscd and goods in skuscd. isselect tells whether it applies.
 */
public class Asd implements Serializable {
	private int id;
	private int type;
	private String typename;
	private boolean isselect;
	private int delmoney;
	private List<Skuscd> skuscd;
	private List<Csd> gifscd;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public boolean getIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	public int getDelmoney() {
		return delmoney;
	}

	public void setDelmoney(int delmoney) {
		this.delmoney = delmoney;
	}

	public List<Skuscd> getSkuscd() {
		return skuscd;
	}

	public void setSkuscd(List<Skuscd> skuscd) {
		this.skuscd = skuscd;
	}

	public List<Csd> getGifscd() {
		return gifscd;
	}

	public void setGifscd(List<Csd> gifscd) {
		this.gifscd = gifscd;
	}
}
