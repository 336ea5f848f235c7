/*
 * Holds one cart shop's totals, counts, selection flags and its goods, pack, asd and csd lists as
 * plain serializable fields with get/set pairs. No method computes anything, so every total and
 * count is whatever its setter last stored.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One supplier in the cart with its goods (skuscd), activities (asd) and coupons (csd).
 * skuscd starts as an empty list so a shop built in the app can collect goods.
 */
public class Shops implements Serializable {
	private int shopid;
	private String shopname;
	/**
	 * count and selectCount are separate fields, and nothing here recomputes selectCount when
	 * goods rows change their isselected flag.
	 */
	private int count;
	private int selectCount;
	/**
	 * Totals and delmoney are kept as text exactly as set, while freightMoney alone is a double;
	 * nothing keeps them in step with the goods rows.
	 */
	private String totalmoney;
	private String selectTotalMoney;
	private String delmoney;
	private double freightMoney;
	private boolean isselected;
	private boolean iscyjs;
	private boolean iscoupon;
	private int activityid;
	/**
	 * asd, csd and packscd start null and stay null until their setters run, unlike skuscd, so
	 * code that iterates them must check for null.
	 */
	private List<Asd> asd;
	private List<Csd> csd;
	private List<Skuscd> packscd;
	private List<Skuscd> skuscd = new ArrayList<Skuscd>();

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSelectCount() {
		return selectCount;
	}

	public void setSelectCount(int selectCount) {
		this.selectCount = selectCount;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	public String getSelectTotalMoney() {
		return selectTotalMoney;
	}

	public void setSelectTotalMoney(String selectTotalMoney) {
		this.selectTotalMoney = selectTotalMoney;
	}

	public String getDelmoney() {
		return delmoney;
	}

	public void setDelmoney(String delmoney) {
		this.delmoney = delmoney;
	}

	public double getFreightMoney() {
		return freightMoney;
	}

	public void setFreightMoney(double freightMoney) {
		this.freightMoney = freightMoney;
	}

	public boolean getIsselected() {
		return isselected;
	}

	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}

	/**
	 * This getter has no get prefix, unlike getIsselected and getIscoupon, so searching for
	 * getIscyjs finds nothing.
	 */
	public boolean iscyjs() {
		return iscyjs;
	}

	public void setIscyjs(boolean iscyjs) {
		this.iscyjs = iscyjs;
	}

	public boolean getIscoupon() {
		return iscoupon;
	}

	public void setIscoupon(boolean iscoupon) {
		this.iscoupon = iscoupon;
	}

	public int getActivityid() {
		return activityid;
	}

	public void setActivityid(int activityid) {
		this.activityid = activityid;
	}

	public List<Asd> getAsd() {
		return asd;
	}

	public void setAsd(List<Asd> asd) {
		this.asd = asd;
	}

	public List<Csd> getCsd() {
		return csd;
	}

	public void setCsd(List<Csd> csd) {
		this.csd = csd;
	}

	public List<Skuscd> getPackscd() {
		return packscd;
	}

	public void setPackscd(List<Skuscd> packscd) {
		this.packscd = packscd;
	}

	/**
	 * Returns the live list, so goods added through it belong to this shop; after setSkuscd(null)
	 * it returns null.
	 */
	public List<Skuscd> getSkuscd() {
		return skuscd;
	}

	public void setSkuscd(List<Skuscd> skuscd) {
		this.skuscd = skuscd;
	}
}
