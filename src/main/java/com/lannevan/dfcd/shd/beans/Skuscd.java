/*
 * Holds one cart goods row as serializable fields with get/set pairs: ids, counts and limits,
 * price, unit, type, a selection flag and its own activity list, with no logic.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A goods row of the cart. id is the goods (sku) id and shopcartproid the cart row; prounit
 * is the unit id, spikeid the flash sale (0 for none). asd, the activities, starts empty.
 */
public class Skuscd implements Serializable {
	private int id;
	private int shopcartproid;
	private String name;
	private String img;
	/**
	 * price is a boxed Double, so it is null until set, and unboxing it in arithmetic then throws
	 * NullPointerException.
	 */
	private Double price;
	/**
	 * count, limitcount, maxcount and stock are stored independently; no setter checks count
	 * against the limits or the stock, so callers must clamp it themselves.
	 */
	private int count;
	private int limitcount;
	private int maxcount;
	private int stock;
	private int prounit;
	private String specsinfo;
	private String actruleinfo;
	private int spikeid;
	private int protype;
	private boolean isselected;
	/**
	 * Each row builds its own empty list, so rows share activities only if setAsd hands them the
	 * same list.
	 */
	private List<Asd> asd = new ArrayList<Asd>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getShopcartproid() {
		return shopcartproid;
	}

	public void setShopcartproid(int shopcartproid) {
		this.shopcartproid = shopcartproid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLimitcount() {
		return limitcount;
	}

	public void setLimitcount(int limitcount) {
		this.limitcount = limitcount;
	}

	public int getMaxcount() {
		return maxcount;
	}

	public void setMaxcount(int maxcount) {
		this.maxcount = maxcount;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public int getProunit() {
		return prounit;
	}

	public void setProunit(int prounit) {
		this.prounit = prounit;
	}

	public String getSpecsinfo() {
		return specsinfo;
	}

	public void setSpecsinfo(String specsinfo) {
		this.specsinfo = specsinfo;
	}

	public String getActruleinfo() {
		return actruleinfo;
	}

	public void setActruleinfo(String actruleinfo) {
		this.actruleinfo = actruleinfo;
	}

	public int getSpikeid() {
		return spikeid;
	}

	public void setSpikeid(int spikeid) {
		this.spikeid = spikeid;
	}

	public int getProtype() {
		return protype;
	}

	public void setProtype(int protype) {
		this.protype = protype;
	}

	public boolean getIsselected() {
		return isselected;
	}

	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}

	/**
	 * Returns the live list, so changes made through it change this row.
	 */
	public List<Asd> getAsd() {
		return asd;
	}

	public void setAsd(List<Asd> asd) {
		this.asd = asd;
	}
}
