/*
 * Holds one address read by fastjson, which matches each setter name to a reply key. It keeps
 * fewer fields than the Parcelable address bean and has no province or district codes.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * One delivery address from alladdress, as the checkout screens read it with fastjson. isdefault 1
 * marks the default one.
 */
public class AllAddressBean implements Serializable {
	private int id;
	private String name;
	private String mobile;
	private String cityname;
	private String areaname;
	private String address;
	/**
	 * When the key is missing this stays 0, which reads as not the default address.
	 */
	private int isdefault;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public int getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}
}
