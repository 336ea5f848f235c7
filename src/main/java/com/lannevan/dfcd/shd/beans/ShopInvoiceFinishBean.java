package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * The invoice chosen on the invoice screen: type (个人 or 单位), title and content.
 */
public class ShopInvoiceFinishBean implements Serializable {
	private String type;
	private String title;
	private String info;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
