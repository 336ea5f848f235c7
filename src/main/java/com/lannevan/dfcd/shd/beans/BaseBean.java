package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply envelope read by NetUtils with fastjson. code "0" is success and desc carries the server's
 * message. data keeps the reply's data as text (an object or array arrives as its JSON text),
 * which callers parse again. page and sum are the list page count and the cart item sum. h5Json
 * holds the whole raw reply, set by NetUtils after parsing.
 */
public class BaseBean implements Serializable {
	private String code;
	private String desc;
	private String data;
	private int page;
	private int sum;
	private String token;
	private String h5Json;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getSum() {
		return sum;
	}

	public void setSum(int sum) {
		this.sum = sum;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getH5Json() {
		return h5Json;
	}

	public void setH5Json(String h5Json) {
		this.h5Json = h5Json;
	}
}
