package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to /api/app/coupon/getcouponcount, read with Gson: the number of coupons to claim.
 */
public class HomeCouponBean implements Serializable {
	private int data;

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}
}
