/*
 * Holds the product page data as fastjson fills it through the setters. The shop is a nested
 * object, and the images and units are lists. Any list or object missing from the reply stays
 * null.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The product shown on the product page (its data, read with fastjson): imgs are its image urls,
 * isfavorites whether the user keeps it, shopinfo its shop and packings its units.
 */
public class GetProdetailed implements Serializable {
	private int id;
	private String title;
	private double price;
	private int type;
	/**
	 * An int that is 0 when the reply omits it, the same value as sold out.
	 */
	private int stock;
	/**
	 * The shop id appears both here and inside shopinfo. Both come from the reply, and this class
	 * does nothing to keep them in step.
	 */
	private int shopid;
	/**
	 * The image urls in reply order. Null when the reply has no imgs key.
	 */
	private List<String> imgs;
	private boolean isfavorites;
	private ShopinfoBean shopinfo;
	private List<PackingBean> packings;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public List<String> getImgs() {
		return imgs;
	}

	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}

	/**
	 * fastjson maps this getter and setIsfavorites to the key isfavorites. Renaming either
	 * accessor changes the key read or written.
	 */
	public boolean isIsfavorites() {
		return isfavorites;
	}

	public void setIsfavorites(boolean isfavorites) {
		this.isfavorites = isfavorites;
	}

	/**
	 * Null when the reply has no shopinfo object, so callers should check it before reading the id
	 * or name.
	 */
	public ShopinfoBean getShopinfo() {
		return shopinfo;
	}

	public void setShopinfo(ShopinfoBean shopinfo) {
		this.shopinfo = shopinfo;
	}

	public List<PackingBean> getPackings() {
		return packings;
	}

	public void setPackings(List<PackingBean> packings) {
		this.packings = packings;
	}

	/**
	 * The product's shop.
	 */
	public static class ShopinfoBean implements Serializable {
		private int id;
		private String name;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
