/*
 * Holds one goods row as plain fields with getters and setters; id, count and stock are ints that
 * read 0 when their key is absent, and title and img then stay null, so a stock of 0 cannot be
 * told apart from a missing one.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A goods row of a category list: title, image, sales count and stock.
 */
public class MallListBean implements Serializable {
	private int id;
	private String title;
	private String img;
	private int count;
	private int stock;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStock() {
		return stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}
}
