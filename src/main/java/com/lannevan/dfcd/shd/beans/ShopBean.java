/*
 * Holds one DataBean of shop header fields, all plain and filled by setters, with nothing derived
 * from one another.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Shop header reply.
 */
public class ShopBean implements Serializable {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		private String name;
		private String img;
		/**
		 * num and cmtgood are kept as strings while the counts beside them are ints, so any
		 * arithmetic on them needs parsing first.
		 */
		private String num;
		private int collectcount;
		private String cmtgood;
		private int procount;
		private int newcount;
		/**
		 * collectcount, procount, newcount and hotcount are stored apart, and no relation between
		 * them is checked.
		 */
		private int hotcount;
		/**
		 * The getter is isIsfavorites, formed from the field name, and an unset value reads as
		 * false.
		 */
		private boolean isfavorites;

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

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public int getCollectcount() {
			return collectcount;
		}

		public void setCollectcount(int collectcount) {
			this.collectcount = collectcount;
		}

		public String getCmtgood() {
			return cmtgood;
		}

		public void setCmtgood(String cmtgood) {
			this.cmtgood = cmtgood;
		}

		public int getProcount() {
			return procount;
		}

		public void setProcount(int procount) {
			this.procount = procount;
		}

		public int getNewcount() {
			return newcount;
		}

		public void setNewcount(int newcount) {
			this.newcount = newcount;
		}

		public int getHotcount() {
			return hotcount;
		}

		public void setHotcount(int hotcount) {
			this.hotcount = hotcount;
		}

		public boolean isIsfavorites() {
			return isfavorites;
		}

		public void setIsfavorites(boolean isfavorites) {
			this.isfavorites = isfavorites;
		}
	}
}
