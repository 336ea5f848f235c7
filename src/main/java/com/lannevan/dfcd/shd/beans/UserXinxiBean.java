/*
 * Carries a status code and a DataBean with an image address, contact name and level name, and has
 * no logic.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * User summary reply for the member tab.
 */
public class UserXinxiBean implements Serializable {
	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		/**
		 * This nested type has the same field shapes as fields in UserInfoBean's data, but it is a
		 * distinct type, so neither can be assigned to the other.
		 */
		private String imgUrl;
		private String contactname;
		private String levelname;

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}

		public String getContactname() {
			return contactname;
		}

		public void setContactname(String contactname) {
			this.contactname = contactname;
		}

		public String getLevelname() {
			return levelname;
		}

		public void setLevelname(String levelname) {
			this.levelname = levelname;
		}
	}
}
