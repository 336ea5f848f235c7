/*
 * Holds a list of shop DataBeans, each with an id, name, image, rating and its own SkuBean goods
 * list, which carry an id, name, image and price. It is data only, and no method derives anything.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Recommended shops (yzlist) with a few of their goods.
 */
public class YZSJ_Bean implements Serializable {
	/**
	 * Null until setData runs.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		private int id;
		private String shopname;
		private String img;
		/**
		 * rating is text, not a number, so ordering or comparing shops by it needs parsing first.
		 */
		private String rating;
		/**
		 * Each shop has its own goods list, and it stays null until setSku runs.
		 */
		private List<SkuBean> sku;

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

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}

		public String getRating() {
			return rating;
		}

		public void setRating(String rating) {
			this.rating = rating;
		}

		public List<SkuBean> getSku() {
			return sku;
		}

		public void setSku(List<SkuBean> sku) {
			this.sku = sku;
		}

		public static class SkuBean implements Serializable {
			private int id;
			private String name;
			private String img;
			private double price;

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

			public String getImg() {
				return img;
			}

			public void setImg(String img) {
				this.img = img;
			}

			public double getPrice() {
				return price;
			}

			public void setPrice(double price) {
				this.price = price;
			}
		}
	}
}
