package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Counts of points orders waiting for delivery (dfh), for receipt (dsh) and received (ysh).
 */
public class PointCountBean implements Serializable {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		private int dfh;
		private int dsh;
		private int ysh;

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

		public int getYsh() {
			return ysh;
		}

		public void setYsh(int ysh) {
			this.ysh = ysh;
		}
	}
}
