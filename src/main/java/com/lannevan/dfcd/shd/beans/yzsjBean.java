/*
 * Holds only a shop name and an image string, each set separately with no checks.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A recommended shop shown in a grid.
 */
public class yzsjBean implements Serializable {
	private String shopname;
	private String img;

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
}
