/*
 * Wraps one DataBean of payment settings, namely app id, seller id, notify address and private
 * key, as plain strings with get/set pairs. No method checks or changes them.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Alipay settings handed out by the server for a payment.
 */
public class payBean implements Serializable {
	/**
	 * data is null until setData runs, so callers must check it before reading the settings.
	 */
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		private String appid;
		private String sellerid;
		private String notifyurl;
		private String privatekey;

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
	}
}
