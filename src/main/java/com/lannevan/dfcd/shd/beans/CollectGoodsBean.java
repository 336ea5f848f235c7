/*
 * Holds one favourite product as plain fields filled by name from the reply.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A favourite product from /api/app/collect/getcollectspu.
 */
public class CollectGoodsBean implements Serializable {
	private int spuid;
	private String spuimgurl;
	private String title;
	private String shopname;
	/**
	 * Kept as a double, so any formatting is left to the caller. For example, 9.9 prints as "9.9",
	 * not "9.90".
	 */
	private double price;

	public int getSpuid() {
		return spuid;
	}

	public void setSpuid(int spuid) {
		this.spuid = spuid;
	}

	public String getSpuimgurl() {
		return spuimgurl;
	}

	public void setSpuimgurl(String spuimgurl) {
		this.spuimgurl = spuimgurl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
}
