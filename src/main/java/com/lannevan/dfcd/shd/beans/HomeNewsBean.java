package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply to getartbyname: the newest headline article, read with Gson.
 */
public class HomeNewsBean implements Serializable {
	private int code;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * The article: its title and its id for /art/artinfo.html.
	 */
	public static class DataBean implements Serializable {
		private String name;
		private int id;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
