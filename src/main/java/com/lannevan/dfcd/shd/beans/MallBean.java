package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A top-level goods category as listed by goods_class: its subcategories and the
 * adverts shown for it. adv starts as an empty list so a bean built in the app can collect adverts.
 */
public class MallBean implements Serializable {
	private int id;
	private String name;
	private List<Nextclass> nextclass;
	private List<adv> adv = new ArrayList<adv>();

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

	public List<Nextclass> getNextclass() {
		return nextclass;
	}

	public void setNextclass(List<Nextclass> nextclass) {
		this.nextclass = nextclass;
	}

	public List<adv> getAdv() {
		return adv;
	}

	public void setAdv(List<adv> adv) {
		this.adv = adv;
	}
}
