/*
 * Holds a supplier search reply: data is a list of suppliers, each with four plain fields, and a
 * missing data key leaves the list null.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Supplier search reply (glist).
 */
public class MallShopBean implements Serializable {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * One supplier: id, name, supplier code and logo.
	 */
	public static class DataBean implements Serializable {
		private int id;
		private String shopname;
		/**
		 * Text kept apart from the numeric id, so a lookup by one does not match the other.
		 */
		private String code;
		private String img;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getShopname() {
			return shopname;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
}
