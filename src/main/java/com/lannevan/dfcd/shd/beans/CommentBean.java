package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * The review of one order line, sent in addordercomment's commentstr (Gson). commimg is the
 * uploaded photo urls joined by commas; showname 1 shows the reviewer's name.
 */
public class CommentBean implements Serializable {
	private int orderdetaileid;
	private int spuid;
	private int star;
	private String content;
	private String commimg;
	private int showname;
	private int type;

	public int getOrderdetaileid() {
		return orderdetaileid;
	}

	public void setOrderdetaileid(int orderdetaileid) {
		this.orderdetaileid = orderdetaileid;
	}

	public int getSpuid() {
		return spuid;
	}

	public void setSpuid(int spuid) {
		this.spuid = spuid;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommimg() {
		return commimg;
	}

	public void setCommimg(String commimg) {
		this.commimg = commimg;
	}

	public int getShowname() {
		return showname;
	}

	public void setShowname(int showname) {
		this.showname = showname;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
