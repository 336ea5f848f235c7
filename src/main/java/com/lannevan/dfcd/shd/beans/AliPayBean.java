package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * What ZhiFuUI hands to PayUtils for an Alipay payment: the amount as text with two decimals, the
 * merchant settings from the zhifubao reply, the order number and the texts shown.
 */
public class AliPayBean implements Serializable {
	private String price;
	private String appid;
	private String sellerid;
	private String notifyurl;
	private String privatekey;
	private String outTradeNo;
	private String body;
	private String subject;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getSellerid() {
		return sellerid;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public String getNotifyurl() {
		return notifyurl;
	}

	public void setNotifyurl(String notifyurl) {
		this.notifyurl = notifyurl;
	}

	public String getPrivatekey() {
		return privatekey;
	}

	public void setPrivatekey(String privatekey) {
		this.privatekey = privatekey;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}
