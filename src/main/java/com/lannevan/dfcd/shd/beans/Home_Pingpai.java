/*
 * Holds the brand topics that a Gson parse fills: data is a list of topics, and each topic holds a
 * list of sub-topics with an id, a name and an image. The classes only carry values; a missing key
 * leaves a list null.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to getTopic for the brand topics, read with Gson.
 */
public class Home_Pingpai implements Serializable {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * A topic and its sub-topics.
	 */
	public static class DataBean implements Serializable {
		private String topicName;
		private List<ListBean> list;

		public String getTopicName() {
			return topicName;
		}

		public void setTopicName(String topicName) {
			this.topicName = topicName;
		}

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		/**
		 * A sub-topic, opened in Home_TopicCon.
		 */
		public static class ListBean implements Serializable {
			/**
			 * An int that reads 0 when absent, so 0 cannot be told apart from a missing id.
			 */
			private int id;
			private String topicName;
			private String topicImg;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getTopicName() {
				return topicName;
			}

			public void setTopicName(String topicName) {
				this.topicName = topicName;
			}

			public String getTopicImg() {
				return topicImg;
			}

			public void setTopicImg(String topicImg) {
				this.topicImg = topicImg;
			}
		}
	}
}
