/*
 * Holds one invoice content choice as a single title string, which is null until set.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * An invoice content choice.
 */
public class ShopInvoiceBean implements Serializable {
	private String title;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
