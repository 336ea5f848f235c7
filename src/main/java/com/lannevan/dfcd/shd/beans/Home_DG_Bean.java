/*
 * Holds one row of the top-orderers list as three plain fields with getters and setters; ordernum
 * is an int and reads 0 if the reply lacks it, while the text fields stay null.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * A top orderer from getorderdesclist: avatar, name and number of orders.
 */
public class Home_DG_Bean implements Serializable {
	private String imgurl;
	private String nickname;
	private int ordernum;

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(int ordernum) {
		this.ordernum = ordernum;
	}
}
