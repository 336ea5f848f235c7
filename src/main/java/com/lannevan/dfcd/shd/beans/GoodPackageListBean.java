/*
 * Holds one good of a package as plain fields, each with a getter and a setter; it does no
 * checking or conversion, so whatever is set is returned unchanged.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * One good of a package: sku id and price as text, its unit, image, count and packing.
 */
public class GoodPackageListBean implements Serializable {
	private String skuID;
	private String skuName;
	/**
	 * Kept as a String, so any sum or comparison of prices must parse it first; an unset price
	 * stays null rather than 0.
	 */
	private String skuPrice;
	private int skuUnitID;
	private String imgUrl;
	/**
	 * An int, so an unset count reads as 0.
	 */
	private int procount;
	private String unitvalue;

	public String getSkuID() {
		return skuID;
	}

	public void setSkuID(String skuID) {
		this.skuID = skuID;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getSkuPrice() {
		return skuPrice;
	}

	public void setSkuPrice(String skuPrice) {
		this.skuPrice = skuPrice;
	}

	public int getSkuUnitID() {
		return skuUnitID;
	}

	public void setSkuUnitID(int skuUnitID) {
		this.skuUnitID = skuUnitID;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getProcount() {
		return procount;
	}

	public void setProcount(int procount) {
		this.procount = procount;
	}

	public String getUnitvalue() {
		return unitvalue;
	}

	public void setUnitvalue(String unitvalue) {
		this.unitvalue = unitvalue;
	}
}
