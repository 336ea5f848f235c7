/*
 * Wraps a shop's product list. Gson fills each field by name and leaves data null when the reply
 * has no data key.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to homepro (a shop's goods), read with Gson.
 */
public class GoodListBean implements Serializable {
	/**
	 * Null, not empty, when the reply omits data.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * One product of the list. price is shown as given.
	 */
	public static class DataBean implements Serializable {
		private int id;
		private String name;
		/**
		 * Kept as a string, so a value such as "8.00" keeps its format, and no sum is computed
		 * here.
		 */
		private String price;
		/**
		 * Left at 0 when the reply omits it.
		 */
		private int salescount;
		/**
		 * Kept as text, exactly as the server sent it.
		 */
		private String lotnum;
		private String imgurl;
		/**
		 * An image url like imgurl, and null when absent.
		 */
		private String tagimg;
		private String shopname;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public int getSalescount() {
			return salescount;
		}

		public void setSalescount(int salescount) {
			this.salescount = salescount;
		}

		public String getLotnum() {
			return lotnum;
		}

		public void setLotnum(String lotnum) {
			this.lotnum = lotnum;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getTagimg() {
			return tagimg;
		}

		public void setTagimg(String tagimg) {
			this.tagimg = tagimg;
		}

		public String getShopname() {
			return shopname;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}
	}
}
