/*
 * Holds the topics list that a Gson parse fills: the reply's data is a list of topics, each with
 * an id, a name and its own list of products. Nothing here computes; the classes only nest so that
 * the nested JSON arrays map field by field, and a key missing from the reply leaves a list null
 * and a number 0.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to getTopic for the home page's goods topics, read with Gson.
 */
public class HomeSXSGBean implements Serializable {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * A topic and its goods.
	 */
	public static class DataBean implements Serializable {
		private int id;
		private String topicName;
		/**
		 * Null if the reply has no list key, so check it before iterating.
		 */
		private List<ListBean> list;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTopicName() {
			return topicName;
		}

		public void setTopicName(String topicName) {
			this.topicName = topicName;
		}

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		/**
		 * One product of a topic. discount 0 means no sale price; otherwise it is the price asked.
		 */
		public static class ListBean implements Serializable {
			private int id;
			private String name;
			private String img;
			private String titleimg;
			/**
			 * Reads 0 when the key is absent.
			 */
			private int stock;
			private double price;
			/**
			 * An absent key also gives 0.0, so a product whose reply omits discount counts as
			 * having no sale price.
			 */
			private double discount;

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

			public String getTitleimg() {
				return titleimg;
			}

			public void setTitleimg(String titleimg) {
				this.titleimg = titleimg;
			}

			public int getStock() {
				return stock;
			}

			public void setStock(int stock) {
				this.stock = stock;
			}

			public double getPrice() {
				return price;
			}

			public void setPrice(double price) {
				this.price = price;
			}

			public double getDiscount() {
				return discount;
			}

			public void setDiscount(double discount) {
				this.discount = discount;
			}
		}
	}
}
