/*
 * Holds an order list reply three levels deep: a list of DataBean groups, each group with a list
 * of OrderlistBean orders, and each order with a list of LsitdetaisBean item rows. All levels are
 * plain holders whose setters store the given values and list references as they are, with nothing
 * checked or computed. A reader walks data, then orderlist, then lsitdetais, and each of these
 * lists is null until its setter has run.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Order list reply: each entry is an order group (gcode) with one order per supplier.
 */
public class OrderListBean implements Serializable {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		/**
		 * gcode here and groupcode on each OrderlistBean are separate fields. Nothing in these
		 * classes keeps them equal, so an order's groupcode may differ from its group's gcode if
		 * it was set that way.
		 */
		private String gcode;
		private int status;
		private List<OrderlistBean> orderlist;

		public String getGcode() {
			return gcode;
		}

		public void setGcode(String gcode) {
			this.gcode = gcode;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public List<OrderlistBean> getOrderlist() {
			return orderlist;
		}

		public void setOrderlist(List<OrderlistBean> orderlist) {
			this.orderlist = orderlist;
		}

		/**
		 * One supplier order; iscomment 0 means not reviewed yet.
		 */
		public static class OrderlistBean implements Serializable {
			private int id;
			private String code;
			private String groupcode;
			private int shopid;
			private String shopname;
			private String supporttel;
			/**
			 * actualpay is stored as given and is not recomputed from the prices and counts in
			 * lsitdetais, so it changes only through its own setter.
			 */
			private double actualpay;
			/**
			 * If never set, this stays 0, so an order built without it reads as not reviewed.
			 */
			private int iscomment;
			private List<LsitdetaisBean> lsitdetais;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getCode() {
				return code;
			}

			public void setCode(String code) {
				this.code = code;
			}

			public String getGroupcode() {
				return groupcode;
			}

			public void setGroupcode(String groupcode) {
				this.groupcode = groupcode;
			}

			public int getShopid() {
				return shopid;
			}

			public void setShopid(int shopid) {
				this.shopid = shopid;
			}

			public String getShopname() {
				return shopname;
			}

			public void setShopname(String shopname) {
				this.shopname = shopname;
			}

			public String getSupporttel() {
				return supporttel;
			}

			public void setSupporttel(String supporttel) {
				this.supporttel = supporttel;
			}

			public double getActualpay() {
				return actualpay;
			}

			public void setActualpay(double actualpay) {
				this.actualpay = actualpay;
			}

			public int getIscomment() {
				return iscomment;
			}

			public void setIscomment(int iscomment) {
				this.iscomment = iscomment;
			}

			public List<LsitdetaisBean> getLsitdetais() {
				return lsitdetais;
			}

			public void setLsitdetais(List<LsitdetaisBean> lsitdetais) {
				this.lsitdetais = lsitdetais;
			}

			/**
			 * One item of a supplier order.
			 */
			public static class LsitdetaisBean implements Serializable {
				/**
				 * orderid is a plain int and is not checked against the parent order's id, so a
				 * row can be placed under any OrderlistBean.
				 */
				private int orderid;
				private int skuid;
				private int unitid;
				private String productname;
				private String productimg;
				private double productprice;
				private int productcount;
				private int unitcount;
				private String unitvalue;
				/**
				 * The item status is independent of the group status above; each has its own
				 * setter and defaults to 0.
				 */
				private int status;

				public int getOrderid() {
					return orderid;
				}

				public void setOrderid(int orderid) {
					this.orderid = orderid;
				}

				public int getSkuid() {
					return skuid;
				}

				public void setSkuid(int skuid) {
					this.skuid = skuid;
				}

				public int getUnitid() {
					return unitid;
				}

				public void setUnitid(int unitid) {
					this.unitid = unitid;
				}

				public String getProductname() {
					return productname;
				}

				public void setProductname(String productname) {
					this.productname = productname;
				}

				public String getProductimg() {
					return productimg;
				}

				public void setProductimg(String productimg) {
					this.productimg = productimg;
				}

				public double getProductprice() {
					return productprice;
				}

				public void setProductprice(double productprice) {
					this.productprice = productprice;
				}

				public int getProductcount() {
					return productcount;
				}

				public void setProductcount(int productcount) {
					this.productcount = productcount;
				}

				public int getUnitcount() {
					return unitcount;
				}

				public void setUnitcount(int unitcount) {
					this.unitcount = unitcount;
				}

				public String getUnitvalue() {
					return unitvalue;
				}

				public void setUnitvalue(String unitvalue) {
					this.unitvalue = unitvalue;
				}

				public int getStatus() {
					return status;
				}

				public void setStatus(int status) {
					this.status = status;
				}
			}
		}
	}
}
