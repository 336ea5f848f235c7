package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A points good to redeem, as the PointsGood page hands it over (JSON, read with Gson). All values
 * are text.
 */
public class JiFen implements Serializable {
	private String id;
	private String name;
	private String img;
	private String count;
	private String points;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}
