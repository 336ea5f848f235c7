package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to /api/app/adverting/queryadvert, read with Gson: the home page's ad blocks. Block 0
 * feeds the banner, blocks 1 to 3 the single images below it.
 */
public class AdsBean implements Serializable {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * One ad block (an ad position) and its ads.
	 */
	public static class DataBean implements Serializable {
		private int position;
		private List<ListBean> list;

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		public List<ListBean> getList() {
			return list;
		}

		public void setList(List<ListBean> list) {
			this.list = list;
		}

		/**
		 * One ad. type: 0 external link (url), 1 shop, 2 product, 3 topic; typeid is the id of
		 * that shop, product or topic, and typename the title shown.
		 */
		public static class ListBean implements Serializable {
			private String imgurl;
			private int type;
			private int typeid;
			private String typename;
			private String url;

			public String getImgurl() {
				return imgurl;
			}

			public void setImgurl(String imgurl) {
				this.imgurl = imgurl;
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
	}
}
