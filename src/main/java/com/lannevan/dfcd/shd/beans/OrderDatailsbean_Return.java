/*
 * Carries a reduced order detail: one DataBean holding a list of ChildrenBean rows, each with only
 * id, skuId and productcount. These nested types are distinct from those in OrderDatailsbean, so
 * rows cannot be moved between the two kinds of list and must be copied field by field. Counts
 * left unset read as 0.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The order detail reply kept apart to hold the counts entered for a return.
 */
public class OrderDatailsbean_Return implements Serializable {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		private List<ChildrenBean> children;

		public List<ChildrenBean> getChildren() {
			return children;
		}

		public void setChildren(List<ChildrenBean> children) {
			this.children = children;
		}

		public static class ChildrenBean implements Serializable {
			private int id;
			private int skuId;
			private int productcount;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getSkuId() {
				return skuId;
			}

			public void setSkuId(int skuId) {
				this.skuId = skuId;
			}

			public int getProductcount() {
				return productcount;
			}

			public void setProductcount(int productcount) {
				this.productcount = productcount;
			}
		}
	}
}
