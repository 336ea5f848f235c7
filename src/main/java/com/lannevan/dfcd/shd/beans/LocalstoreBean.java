package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A shop of the guest cart kept on the device (MUtils "prolist", fastjson) and its products.
 */
public class LocalstoreBean implements Serializable {
	private int shopid;
	private String dpName;
	private List<LocalShop> list;

	public int getShopid() {
		return shopid;
	}

	public void setShopid(int shopid) {
		this.shopid = shopid;
	}

	public String getDpName() {
		return dpName;
	}

	public void setDpName(String dpName) {
		this.dpName = dpName;
	}

	public List<LocalShop> getList() {
		return list;
	}

	public void setList(List<LocalShop> list) {
		this.list = list;
	}
}
