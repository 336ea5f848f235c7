package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One shop of the paramstr sent to getOrderCoupon: its id, its amount and its items.
 */
public class CouponsBean implements Serializable {
	private int shopid;
	private double money;
	private List<Prolist> prolist;

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public List<Prolist> getProlist() {
		return prolist;
	}

	public void setProlist(List<Prolist> prolist) {
		this.prolist = prolist;
	}
}
