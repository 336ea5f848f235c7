package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A filter attribute type of a category (getatrrlist) with the values it can take.
 */
public class MallDeialScreenoBean implements Serializable {
	private int typeid;
	private String name;
	private List<Values> values;

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Values> getValues() {
		return values;
	}

	public void setValues(List<Values> values) {
		this.values = values;
	}
}
