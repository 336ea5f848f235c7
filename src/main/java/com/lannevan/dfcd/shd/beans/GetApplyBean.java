/*
 * Wraps the list of withdrawal applications. Gson fills it by field name and leaves data null when
 * the reply lacks that key.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to /api/app/userinfo/getapplyrecod, read with Gson: the withdrawal applications.
 */
public class GetApplyBean implements Serializable {
	/**
	 * Null, not empty, when the reply carries no data.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * One withdrawal application. status 0 untreated, 1 approved, 2 rejected.
	 */
	public static class DataBean implements Serializable {
		/**
		 * The timestamps stay as the text the server sent. No parsing or time zone handling
		 * happens here.
		 */
		private String applytime;
		private String checkremark;
		private String checktime;
		/**
		 * The amount applied for, as a double. For example, 100.5 comes back as 100.5, with no
		 * rounding to two decimals.
		 */
		private double price;
		private String remark;
		/**
		 * Gson leaves this at 0 when the key is missing, which reads as untreated. A reply without
		 * status therefore looks like a pending application.
		 */
		private int status;
		private int userid;
		private String username;

		public String getApplytime() {
			return applytime;
		}

		public void setApplytime(String applytime) {
			this.applytime = applytime;
		}

		public String getCheckremark() {
			return checkremark;
		}

		public void setCheckremark(String checkremark) {
			this.checkremark = checkremark;
		}

		public String getChecktime() {
			return checktime;
		}

		public void setChecktime(String checktime) {
			this.checktime = checktime;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getUserid() {
			return userid;
		}

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}
}
