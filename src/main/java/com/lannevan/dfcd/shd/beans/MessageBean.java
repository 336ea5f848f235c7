/*
 * Holds a message list reply: a numeric code and a list of messages, each with an id, a type, text
 * content and a send time.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Message list reply; type 1 goods, 2 logistics, 3 member news, 4 order.
 */
public class MessageBean implements Serializable {
	private int code;
	private List<DataBean> data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		/**
		 * A String here, unlike the int id in MsgBean, so compare it with equals.
		 */
		private String id;
		/**
		 * An int; 0 comes from an absent key and is none of the listed types.
		 */
		private int type;
		private String content;
		private String sendtime;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getSendtime() {
			return sendtime;
		}

		public void setSendtime(String sendtime) {
			this.sendtime = sendtime;
		}
	}
}
