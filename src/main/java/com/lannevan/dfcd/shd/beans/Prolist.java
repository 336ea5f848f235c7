/*
 * Holds one goods line as four fields that are set together in the only constructor and can be
 * changed later through setters.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * One goods line sent with a coupon query: sku id, line total, unit id and its discount.
 */
public class Prolist implements Serializable {
	private int skuid;
	private double totalmoney;
	private int unitid;
	private double delmoney;

	/**
	 * Declaring this constructor removes the default no-argument one, so every Prolist needs all
	 * four values. The int and double parameters alternate: new Prolist(12, 30.0, 3, 5.0) gives
	 * skuid 12, totalmoney 30.0, unitid 3 and delmoney 5.0, and swapping the two ints still
	 * compiles.
	 */
	public Prolist(int skuid, double totalmoney, int unitid, double delmoney) {
		this.skuid = skuid;
		this.totalmoney = totalmoney;
		this.unitid = unitid;
		this.delmoney = delmoney;
	}

	public int getSkuid() {
		return skuid;
	}

	public void setSkuid(int skuid) {
		this.skuid = skuid;
	}

	public double getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(double totalmoney) {
		this.totalmoney = totalmoney;
	}

	public int getUnitid() {
		return unitid;
	}

	public void setUnitid(int unitid) {
		this.unitid = unitid;
	}

	public double getDelmoney() {
		return delmoney;
	}

	public void setDelmoney(double delmoney) {
		this.delmoney = delmoney;
	}
}
