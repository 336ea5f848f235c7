package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to getDingdanCount, read with Gson: the order counts shown on the account tab.
 */
public class GsonCount implements Serializable {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Orders to pay, to ship, to receive, to review, and refunds.
	 */
	public static class DataBean implements Serializable {
		private int dfk;
		private int dfh;
		private int dsh;
		private int dpj;
		private int tk;

		public int getDfk() {
			return dfk;
		}

		public void setDfk(int dfk) {
			this.dfk = dfk;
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

		public int getTk() {
			return tk;
		}

		public void setTk(int tk) {
			this.tk = tk;
		}
	}
}
