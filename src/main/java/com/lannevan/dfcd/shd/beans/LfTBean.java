/*
 * Holds a flash-sale reply that a Gson parse fills: data is a list of sale items, each with
 * product, sku and unit ids, a name, images, the sale and former price, the unit and the start
 * state. The classes only carry values; ints and doubles read 0 for absent keys and strings stay
 * null.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to liangfantuan (the flash sale), read with Gson.
 */
public class LfTBean implements Serializable {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * One sale item. yPrice is the former price; isstart 0 not started (starts at starttime), 1
	 * started.
	 */
	public static class DataBean implements Serializable {
		private int proid;
		private int skiid;
		private int prounitId;
		private String name;
		private String img;
		private String tagimg;
		private double price;
		/**
		 * Under Gson's default naming the JSON key is the field name yPrice, so renaming the field
		 * changes which key fills it.
		 */
		private double yPrice;
		private String unitvalue;
		private int unitcount;
		/**
		 * An int flag; an absent key gives 0, which reads the same as not started.
		 */
		private int isstart;
		/**
		 * Kept as text as received and null when absent; any countdown must parse it first.
		 */
		private String starttime;

		public int getProid() {
			return proid;
		}

		public void setProid(int proid) {
			this.proid = proid;
		}

		public int getSkiid() {
			return skiid;
		}

		public void setSkiid(int skiid) {
			this.skiid = skiid;
		}

		public int getProunitId() {
			return prounitId;
		}

		public void setProunitId(int prounitId) {
			this.prounitId = prounitId;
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

		public String getTagimg() {
			return tagimg;
		}

		public void setTagimg(String tagimg) {
			this.tagimg = tagimg;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public double getYPrice() {
			return yPrice;
		}

		public void setYPrice(double yPrice) {
			this.yPrice = yPrice;
		}

		public String getUnitvalue() {
			return unitvalue;
		}

		public void setUnitvalue(String unitvalue) {
			this.unitvalue = unitvalue;
		}

		public int getUnitcount() {
			return unitcount;
		}

		public void setUnitcount(int unitcount) {
			this.unitcount = unitcount;
		}

		public int getIsstart() {
			return isstart;
		}

		public void setIsstart(int isstart) {
			this.isstart = isstart;
		}

		public String getStarttime() {
			return starttime;
		}

		public void setStarttime(String starttime) {
			this.starttime = starttime;
		}
	}
}
