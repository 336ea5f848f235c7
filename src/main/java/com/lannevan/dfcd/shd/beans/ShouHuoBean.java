package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * The count received for one order item, sent as JSON with a receipt.
 */
public class ShouHuoBean implements Serializable {
	private int orderdetaileid;
	private int skuid;
	private String count;

	public int getOrderdetaileid() {
		return orderdetaileid;
	}

	public void setOrderdetaileid(int orderdetaileid) {
		this.orderdetaileid = orderdetaileid;
	}

	public int getSkuid() {
		return skuid;
	}

	public void setSkuid(int skuid) {
		this.skuid = skuid;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
