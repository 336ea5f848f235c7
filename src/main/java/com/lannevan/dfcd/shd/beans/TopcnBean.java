/*
 * The outer type has no fields; only its nested DataBean holds a topic item's name, image and
 * price.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Topic goods shown in a grid.
 */
public class TopcnBean implements Serializable {
	public static class DataBean implements Serializable {
		private String name;
		private String img;
		/**
		 * A primitive double, so it reads 0.0 when never set.
		 */
		private double price;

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
