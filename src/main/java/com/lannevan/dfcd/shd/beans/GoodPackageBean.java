package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A package of goods from getpackages (fastjson): its price, the price of its goods bought singly,
 * the number on hand (count, as text) and its goods.
 */
public class GoodPackageBean implements Serializable {
	private int packageID;
	private String packageName;
	private double packagePrice;
	private double oldprice;
	private String count;
	private ArrayList<GoodPackageListBean> skus;

	public int getPackageID() {
		return packageID;
	}

	public void setPackageID(int packageID) {
		this.packageID = packageID;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public double getPackagePrice() {
		return packagePrice;
	}

	public void setPackagePrice(double packagePrice) {
		this.packagePrice = packagePrice;
	}

	public double getOldprice() {
		return oldprice;
	}

	public void setOldprice(double oldprice) {
		this.oldprice = oldprice;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public ArrayList<GoodPackageListBean> getSkus() {
		return skus;
	}

	public void setSkus(ArrayList<GoodPackageListBean> skus) {
		this.skus = skus;
	}
}
