package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A wallet record from getUserFinance. type 0 is money out, 1 and 11 money in, 2 takes its sign
 * from money.
 */
public class FinanceBean implements Serializable {
	private String description;
	private String createtime;
	private int type;
	private double money;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}
}
