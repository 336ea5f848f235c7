/*
 * Holds a logistics reply that a Gson parse fills: data is one object with a numeric status and
 * four stage times kept as text.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to /api/app/order/getLogistics, read with Gson.
 */
public class LogisticsBean implements Serializable {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * The order's status and the times it was accepted, batched, assigned and delivered.
	 */
	public static class DataBean implements Serializable {
		/**
		 * An int, so an absent status reads 0 and cannot be told apart from a status of 0.
		 */
		private int status;
		/**
		 * All four times are Strings as received; a time whose key is missing stays null, so check
		 * it before showing or parsing.
		 */
		private String accepttime;
		private String enterbatchtime;
		private String assigntime;
		private String deliverdate;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getAccepttime() {
			return accepttime;
		}

		public void setAccepttime(String accepttime) {
			this.accepttime = accepttime;
		}

		public String getEnterbatchtime() {
			return enterbatchtime;
		}

		public void setEnterbatchtime(String enterbatchtime) {
			this.enterbatchtime = enterbatchtime;
		}

		public String getAssigntime() {
			return assigntime;
		}

		public void setAssigntime(String assigntime) {
			this.assigntime = assigntime;
		}

		public String getDeliverdate() {
			return deliverdate;
		}

		public void setDeliverdate(String deliverdate) {
			this.deliverdate = deliverdate;
		}
	}
}
