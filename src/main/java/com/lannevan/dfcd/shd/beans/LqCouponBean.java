/*
 * Holds one claimable coupon as plain fields with getters and setters.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A coupon to claim (getyouhuijuan, fastjson). coupontype 0 has no minimum spend.
 */
public class LqCouponBean implements Serializable {
	/**
	 * facevalue and fullreductionvalue are doubles that read 0.0 when absent.
	 */
	private double facevalue;
	private int coupontype;
	private double fullreductionvalue;
	/**
	 * Kept as text as received and null when absent; comparing it as a time needs parsing.
	 */
	private String outtime;

	public double getFacevalue() {
		return facevalue;
	}

	public void setFacevalue(double facevalue) {
		this.facevalue = facevalue;
	}

	public int getCoupontype() {
		return coupontype;
	}

	public void setCoupontype(int coupontype) {
		this.coupontype = coupontype;
	}

	public double getFullreductionvalue() {
		return fullreductionvalue;
	}

	public void setFullreductionvalue(double fullreductionvalue) {
		this.fullreductionvalue = fullreductionvalue;
	}

	public String getOuttime() {
		return outtime;
	}

	public void setOuttime(String outtime) {
		this.outtime = outtime;
	}
}
