/*
 * The outer type has no fields; its nested DataBean holds one coupon's id, name, face value,
 * full-reduction value and its provide and out times.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Coupons offered for claiming.
 */
public class YouHuiJuanBean implements Serializable {
	public static class DataBean implements Serializable {
		private int id;
		private String couponname;
		/**
		 * Both amounts are primitive doubles that read 0.0 when never set, so an unset amount
		 * looks the same as a zero one.
		 */
		private double facevalue;
		private double fullreductionvalue;
		/**
		 * Both times are plain strings in whatever format they were set; nothing here parses or
		 * checks them.
		 */
		private String providetime;
		private String outtime;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getCouponname() {
			return couponname;
		}

		public void setCouponname(String couponname) {
			this.couponname = couponname;
		}

		public double getFacevalue() {
			return facevalue;
		}

		public void setFacevalue(double facevalue) {
			this.facevalue = facevalue;
		}

		public double getFullreductionvalue() {
			return fullreductionvalue;
		}

		public void setFullreductionvalue(double fullreductionvalue) {
			this.fullreductionvalue = fullreductionvalue;
		}

		public String getProvidetime() {
			return providetime;
		}

		public void setProvidetime(String providetime) {
			this.providetime = providetime;
		}

		public String getOuttime() {
			return outtime;
		}

		public void setOuttime(String outtime) {
			this.outtime = outtime;
		}
	}
}
