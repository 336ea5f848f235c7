/*
 * Holds one favourite shop as plain fields filled by name from the reply.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A favourite shop from getCollerShop. id is the favourite record sent to delCollectShop, shopid
 * the shop.
 */
public class Collection_shop implements Serializable {
	private int id;
	/**
	 * Keep this apart from id. Passing shopid where the favourite record id is expected targets
	 * the wrong record.
	 */
	private int shopid;
	private String shopimg;
	private String shopname;
	/**
	 * Kept as text, unlike the int ids.
	 */
	private String shopnum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public String getShopimg() {
		return shopimg;
	}

	public void setShopimg(String shopimg) {
		this.shopimg = shopimg;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public String getShopnum() {
		return shopnum;
	}

	public void setShopnum(String shopnum) {
		this.shopnum = shopnum;
	}
}
