package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to /api/app/order/getfreeorderCount, read with Gson: the credit order counts.
 */
public class LousPointBean implements Serializable {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Credit orders to confirm, to ship, to receive, to review, to settle, and refunds.
	 */
	public static class DataBean implements Serializable {
		private int dqr;
		private int dfh;
		private int dsh;
		private int dpj;
		private int js;
		private int tk;

		public int getDqr() {
			return dqr;
		}

		public void setDqr(int dqr) {
			this.dqr = dqr;
		}

		public int getDfh() {
			return dfh;
		}

		public void setDfh(int dfh) {
			this.dfh = dfh;
		}

		public int getDsh() {
			return dsh;
		}

		public void setDsh(int dsh) {
			this.dsh = dsh;
		}

		public int getDpj() {
			return dpj;
		}

		public void setDpj(int dpj) {
			this.dpj = dpj;
		}

		public int getJs() {
			return js;
		}

		public void setJs(int js) {
			this.js = js;
		}

		public int getTk() {
			return tk;
		}

		public void setTk(int tk) {
			this.tk = tk;
		}
	}
}
