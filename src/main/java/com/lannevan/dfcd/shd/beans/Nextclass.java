package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A subcategory shown as a grid cell: name and image, with its own subcategories.
 */
public class Nextclass implements Serializable {
	private int id;
	private String name;
	private String img;
	private List<Nextclass> nextclass;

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

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public List<Nextclass> getNextclass() {
		return nextclass;
	}

	public void setNextclass(List<Nextclass> nextclass) {
		this.nextclass = nextclass;
	}
}
