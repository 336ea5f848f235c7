/*
 * Holds an order detail reply as nested plain objects. The outer object carries an int result code
 * and one DataBean. The DataBean carries the order's header fields and a list of ChildrenBean item
 * rows, and each row holds one CommentBean. Every level only stores and returns what its setters
 * were given, with no checks or derived values, so a caller fills it top down and reads it the
 * same way. Each nested class implements Serializable itself, because serializing the outer object
 * also writes every object it reaches, and a level without it would make that write fail with
 * NotSerializableException.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Order detail reply: the order with its item rows (children).
 */
public class OrderDatailsbean implements Serializable {
	/**
	 * This is the reply's int code, a separate field from the String code on the inner DataBean,
	 * so the two can hold unrelated values.
	 */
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
	 * Fields left unset keep Java defaults: ints and doubles are 0, and Strings and the children
	 * list are null. A status of 0 can therefore mean either a sent 0 or no value at all.
	 */
	public static class DataBean implements Serializable {
		private int id;
		private String code;
		private String groupCode;
		private int status;
		private int payType;
		private int deliveryMode;
		private String shopname;
		private String membername;
		private String membercode;
		private String contactname;
		private String contacttel;
		private String mobile;
		private String address;
		/**
		 * The four money fields are independent doubles with no link kept between them. Sums of
		 * doubles carry binary rounding, so 0.1 + 0.2 gives 0.30000000000000004, and totals
		 * compared with == can differ in the last digit.
		 */
		private double price;
		private double actualPay;
		private double backmoney;
		private double discount;
		private String remark;
		private String cancelReason;
		private String clerkName;
		private String clerkcontact;
		private String freePaydatestr;
		/**
		 * setChildren stores the list reference itself, so later changes made through either
		 * reference show in the other. Serialization succeeds only when the actual list class is
		 * serializable, as ArrayList is.
		 */
		private List<ChildrenBean> children;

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

		public String getGroupCode() {
			return groupCode;
		}

		public void setGroupCode(String groupCode) {
			this.groupCode = groupCode;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getPayType() {
			return payType;
		}

		public void setPayType(int payType) {
			this.payType = payType;
		}

		public int getDeliveryMode() {
			return deliveryMode;
		}

		public void setDeliveryMode(int deliveryMode) {
			this.deliveryMode = deliveryMode;
		}

		public String getShopname() {
			return shopname;
		}

		public void setShopname(String shopname) {
			this.shopname = shopname;
		}

		public String getMembername() {
			return membername;
		}

		public void setMembername(String membername) {
			this.membername = membername;
		}

		public String getMembercode() {
			return membercode;
		}

		public void setMembercode(String membercode) {
			this.membercode = membercode;
		}

		public String getContactname() {
			return contactname;
		}

		public void setContactname(String contactname) {
			this.contactname = contactname;
		}

		public String getContacttel() {
			return contacttel;
		}

		public void setContacttel(String contacttel) {
			this.contacttel = contacttel;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public double getPrice() {
			return price;
		}

		public void setPrice(double price) {
			this.price = price;
		}

		public double getActualPay() {
			return actualPay;
		}

		public void setActualPay(double actualPay) {
			this.actualPay = actualPay;
		}

		public double getBackmoney() {
			return backmoney;
		}

		public void setBackmoney(double backmoney) {
			this.backmoney = backmoney;
		}

		public double getDiscount() {
			return discount;
		}

		public void setDiscount(double discount) {
			this.discount = discount;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public String getCancelReason() {
			return cancelReason;
		}

		public void setCancelReason(String cancelReason) {
			this.cancelReason = cancelReason;
		}

		public String getClerkName() {
			return clerkName;
		}

		public void setClerkName(String clerkName) {
			this.clerkName = clerkName;
		}

		public String getClerkcontact() {
			return clerkcontact;
		}

		public void setClerkcontact(String clerkcontact) {
			this.clerkcontact = clerkcontact;
		}

		public String getFreePaydatestr() {
			return freePaydatestr;
		}

		public void setFreePaydatestr(String freePaydatestr) {
			this.freePaydatestr = freePaydatestr;
		}

		public List<ChildrenBean> getChildren() {
			return children;
		}

		public void setChildren(List<ChildrenBean> children) {
			this.children = children;
		}

		/**
		 * One item row of the order. isOOSFlag marks an item out of stock.
		 */
		public static class ChildrenBean implements Serializable {
			private int id;
			private int orderid;
			private String ordercode;
			/**
			 * The order time is kept as text; nothing in this class parses or checks its format,
			 * so any date arithmetic needs parsing by the caller first.
			 */
			private String orderTime;
			private int skuId;
			private String productname;
			private String productimg;
			private double productprice;
			/**
			 * productcount, unitcount, receivecount and returncount are stored independently. No
			 * setter checks one against another, so a returncount larger than productcount is
			 * accepted as given.
			 */
			private int productcount;
			private int unitcount;
			private String unitvalue;
			private int receivecount;
			private int returncount;
			private int returntype;
			private int status;
			private int thhzcstatus;
			private String shdeal;
			private String thhzcdeal;
			/**
			 * Both getIsOOSFlag and isIsOOSFlag read this one field, so either accessor gives the
			 * same value, and setIsOOSFlag changes what both return.
			 */
			private boolean isOOSFlag;
			/**
			 * Starts as a fresh CommentBean, so getComment on a newly built row returns an object
			 * rather than null until setComment is called with null.
			 */
			private CommentBean comment = new CommentBean();

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public int getOrderid() {
				return orderid;
			}

			public void setOrderid(int orderid) {
				this.orderid = orderid;
			}

			public String getOrdercode() {
				return ordercode;
			}

			public void setOrdercode(String ordercode) {
				this.ordercode = ordercode;
			}

			public String getOrderTime() {
				return orderTime;
			}

			public void setOrderTime(String orderTime) {
				this.orderTime = orderTime;
			}

			public int getSkuId() {
				return skuId;
			}

			public void setSkuId(int skuId) {
				this.skuId = skuId;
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

			public int getReceivecount() {
				return receivecount;
			}

			public void setReceivecount(int receivecount) {
				this.receivecount = receivecount;
			}

			public int getReturncount() {
				return returncount;
			}

			public void setReturncount(int returncount) {
				this.returncount = returncount;
			}

			public int getReturntype() {
				return returntype;
			}

			public void setReturntype(int returntype) {
				this.returntype = returntype;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

			public int getThhzcstatus() {
				return thhzcstatus;
			}

			public void setThhzcstatus(int thhzcstatus) {
				this.thhzcstatus = thhzcstatus;
			}

			public String getShdeal() {
				return shdeal;
			}

			public void setShdeal(String shdeal) {
				this.shdeal = shdeal;
			}

			public String getThhzcdeal() {
				return thhzcdeal;
			}

			public void setThhzcdeal(String thhzcdeal) {
				this.thhzcdeal = thhzcdeal;
			}

			public boolean getIsOOSFlag() {
				return isOOSFlag;
			}

			public boolean isIsOOSFlag() {
				return isOOSFlag;
			}

			public void setIsOOSFlag(boolean isOOSFlag) {
				this.isOOSFlag = isOOSFlag;
			}

			public CommentBean getComment() {
				return comment;
			}

			public void setComment(CommentBean comment) {
				this.comment = comment;
			}
		}
	}
}
