/*
 * Holds the reply for one message: a numeric code and a data object with a title and content; if
 * the reply has no data, getData returns null, so check it before reading the text.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply for one message: its title and content.
 */
public class MessageInfoBean implements Serializable {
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

	public static class DataBean implements Serializable {
		private String title;
		private String content;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}
}
