package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * What the payment screen needs: the order group number, the total as text, the type and
 * the status sent with a balance payment.
 */
public class PayInfoPbject implements Serializable {
	private String orderNun;
	private String totalMoeny;
	private String type;
	private String statas;

	public String getOrderNun() {
		return orderNun;
	}

	public void setOrderNun(String orderNun) {
		this.orderNun = orderNun;
	}

	public String getTotalMoeny() {
		return totalMoeny;
	}

	public void setTotalMoeny(String totalMoeny) {
		this.totalMoeny = totalMoeny;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatas() {
		return statas;
	}

	public void setStatas(String statas) {
		this.statas = statas;
	}
}
