/*
 * Wraps a status code and one DataBean of profile details, all filled only through setters. Every
 * value except code is text.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * User profile reply.
 */
public class UserInfoBean implements Serializable {
	/**
	 * Nothing here ties code to data, so data may be null whatever code holds.
	 */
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
		private String contactname;
		/**
		 * Province, city and area names and the address are separate fields; any joining into one
		 * line is left to the reader.
		 */
		private String provincename;
		private String cityname;
		private String areaname;
		private String address;
		/**
		 * Both license fields are stored exactly as given, with no format check.
		 */
		private String licensenum;
		private String licenseshopname;
		/**
		 * imgUrl is camel case, unlike the other fields here, which matters when matching keys.
		 */
		private String imgUrl;

		public String getContactname() {
			return contactname;
		}

		public void setContactname(String contactname) {
			this.contactname = contactname;
		}

		public String getProvincename() {
			return provincename;
		}

		public void setProvincename(String provincename) {
			this.provincename = provincename;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public String getAreaname() {
			return areaname;
		}

		public void setAreaname(String areaname) {
			this.areaname = areaname;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getLicensenum() {
			return licensenum;
		}

		public void setLicensenum(String licensenum) {
			this.licensenum = licensenum;
		}

		public String getLicenseshopname() {
			return licenseshopname;
		}

		public void setLicenseshopname(String licenseshopname) {
			this.licenseshopname = licenseshopname;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
}
