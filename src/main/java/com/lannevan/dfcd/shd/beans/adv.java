package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * An ad of a mall category (MallBean's adv list). type indexes AdsTypeEnum: 0 external link (url),
 * 1 shop, 2 product, 3 topic; typeid is the id of that shop, product or topic.
 */
public class adv implements Serializable {
	private int id;
	private String imgurl;
	private int pagemark;
	private int position;
	private int sort;
	private int type;
	private int typeid;
	private String typename;
	private String url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public int getPagemark() {
		return pagemark;
	}

	public void setPagemark(int pagemark) {
		this.pagemark = pagemark;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
