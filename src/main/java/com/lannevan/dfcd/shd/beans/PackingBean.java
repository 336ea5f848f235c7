/*
 * Stores one packing unit of a goods item as plain fields, with no logic beyond get and set.
 * Prices are doubles, and limits and stock are ints. The flash sale fields sit beside the normal
 * price rather than replacing it, so whoever reads the bean must choose between skiprice and
 * price.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * A packing unit of a goods item as the product page hands it over: price, stock, order
 * limits and, for flash sales (skiid > 0), the flash price and the server time it was sent with.
 */
public class PackingBean implements Serializable {
	private int id;
	private String skucode;
	private String uint;
	private int unitcount;
	private boolean ispackage;
	private double price;
	private int stock;
	/**
	 * limitcount and maxcount are plain ints with no check against stock, so a maxcount above
	 * stock is accepted as given.
	 */
	private int limitcount;
	private int maxcount;
	private int acttype;
	private String fullactinfo;
	/**
	 * Defaults to 0, so a bean whose skiid was never set counts as not in a flash sale under the
	 * rule above.
	 */
	private int skiid;
	private double skiprice;
	/**
	 * servicetime is text and nowDate is a Date; nothing here converts one into the other, so each
	 * must be set on its own if it is read.
	 */
	private String servicetime;
	/**
	 * java.util.Date is mutable, and the getter returns the stored object, so changing it through
	 * getNowDate changes this bean too.
	 */
	private Date nowDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSkucode() {
		return skucode;
	}

	public void setSkucode(String skucode) {
		this.skucode = skucode;
	}

	public String getUint() {
		return uint;
	}

	public void setUint(String uint) {
		this.uint = uint;
	}

	public int getUnitcount() {
		return unitcount;
	}

	public void setUnitcount(int unitcount) {
		this.unitcount = unitcount;
	}

	public boolean getIspackage() {
		return ispackage;
	}

	public void setIspackage(boolean ispackage) {
		this.ispackage = ispackage;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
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

	public int getActtype() {
		return acttype;
	}

	public void setActtype(int acttype) {
		this.acttype = acttype;
	}

	public String getFullactinfo() {
		return fullactinfo;
	}

	public void setFullactinfo(String fullactinfo) {
		this.fullactinfo = fullactinfo;
	}

	public int getSkiid() {
		return skiid;
	}

	public void setSkiid(int skiid) {
		this.skiid = skiid;
	}

	public double getSkiprice() {
		return skiprice;
	}

	public void setSkiprice(double skiprice) {
		this.skiprice = skiprice;
	}

	public String getServicetime() {
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}

	public Date getNowDate() {
		return nowDate;
	}

	public void setNowDate(Date nowDate) {
		this.nowDate = nowDate;
	}
}
