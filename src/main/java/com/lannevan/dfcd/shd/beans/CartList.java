/*
 * Holds the cart totals and its shops as fastjson fills them through the setters. Money values
 * stay as the text the server sent, so any arithmetic on them needs parsing first. Counts and the
 * selection flag are primitives.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart (getCarList and the calls that change it), read with fastjson. Amounts are text; shops
 * holds the cart's shops with their items. It travels to ShopcarConUI as the Serializable extra
 * "list".
 */
public class CartList implements Serializable {
	/**
	 * This and the other amounts are strings, so a value such as "12.50" keeps its trailing zero
	 * exactly as sent.
	 */
	private String amountpayable;
	private String delmoney;
	private int count;
	private int selectedcount;
	private boolean isselected;
	private String money;
	private String freightFee;
	private String urgentFreightFee;
	/**
	 * Starts as an empty list, so when the reply has no shops key, getShops returns an empty list
	 * rather than null.
	 */
	private List<Shops> shops = new ArrayList<Shops>();

	public String getAmountpayable() {
		return amountpayable;
	}

	public void setAmountpayable(String amountpayable) {
		this.amountpayable = amountpayable;
	}

	public String getDelmoney() {
		return delmoney;
	}

	public void setDelmoney(String delmoney) {
		this.delmoney = delmoney;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getSelectedcount() {
		return selectedcount;
	}

	public void setSelectedcount(int selectedcount) {
		this.selectedcount = selectedcount;
	}

	public boolean getIsselected() {
		return isselected;
	}

	/**
	 * fastjson takes the key isselected from this setter's name, so renaming the accessor changes
	 * the key it reads and writes.
	 */
	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getFreightFee() {
		return freightFee;
	}

	public void setFreightFee(String freightFee) {
		this.freightFee = freightFee;
	}

	public String getUrgentFreightFee() {
		return urgentFreightFee;
	}

	public void setUrgentFreightFee(String urgentFreightFee) {
		this.urgentFreightFee = urgentFreightFee;
	}

	public List<Shops> getShops() {
		return shops;
	}

	public void setShops(List<Shops> shops) {
		this.shops = shops;
	}
}
