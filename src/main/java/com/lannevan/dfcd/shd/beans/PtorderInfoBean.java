package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply for one points order.
 */
public class PtorderInfoBean implements Serializable {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/** The order, with the fields of a row of the points order list. */
	public static class DataBean extends PtorderBean {
	}
}
