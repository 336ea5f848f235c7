/*
 * Holds a coupon reply: an int code and one DataBean with a list of platform coupons and a list of
 * supplier groups, each group holding a list of shop coupons. ShopCouponBean extends
 * PlatCouponBean without adding members, so both kinds carry the same fields and shared handling
 * can take the base type. Every value is stored as given; nothing here picks, totals or validates
 * coupons.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Coupons usable for an order: platform coupons and, per supplier, the supplier's.
 * actfacevalue is the amount a coupon really takes off; selected marks the chosen one.
 */
public class Shop_CouponBean implements Serializable {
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
		private List<PlatCouponBean> platCoupon;
		/**
		 * supplierCoupon adds a level: it is a list of groups, and the coupons themselves sit in
		 * each group's shopCoupon list, so reaching one coupon takes two indexes.
		 */
		private List<SupplierCouponBean> supplierCoupon;

		public List<PlatCouponBean> getPlatCoupon() {
			return platCoupon;
		}

		public void setPlatCoupon(List<PlatCouponBean> platCoupon) {
			this.platCoupon = platCoupon;
		}

		public List<SupplierCouponBean> getSupplierCoupon() {
			return supplierCoupon;
		}

		public void setSupplierCoupon(List<SupplierCouponBean> supplierCoupon) {
			this.supplierCoupon = supplierCoupon;
		}

		public static class PlatCouponBean implements Serializable {
			private int couponid;
			private String couponname;
			private int coupontype;
			private int couponusetype;
			private double facevalue;
			/**
			 * facevalue and actfacevalue are independent doubles, and neither setter derives one
			 * from the other. A coupon with facevalue 10 and actfacevalue 6 keeps both numbers.
			 */
			private double actfacevalue;
			private double fullreductionvalue;
			private String gettime;
			/**
			 * gettime and outtime are kept as text; no parsing or expiry check happens in this
			 * class.
			 */
			private String outtime;
			private int shopid;
			/**
			 * setSelected changes only this coupon. Marking one as selected does not clear the
			 * flag on others in the same list or the other list.
			 */
			private boolean selected;

			public int getCouponid() {
				return couponid;
			}

			public void setCouponid(int couponid) {
				this.couponid = couponid;
			}

			public String getCouponname() {
				return couponname;
			}

			public void setCouponname(String couponname) {
				this.couponname = couponname;
			}

			public int getCoupontype() {
				return coupontype;
			}

			public void setCoupontype(int coupontype) {
				this.coupontype = coupontype;
			}

			public int getCouponusetype() {
				return couponusetype;
			}

			public void setCouponusetype(int couponusetype) {
				this.couponusetype = couponusetype;
			}

			public double getFacevalue() {
				return facevalue;
			}

			public void setFacevalue(double facevalue) {
				this.facevalue = facevalue;
			}

			public double getActfacevalue() {
				return actfacevalue;
			}

			public void setActfacevalue(double actfacevalue) {
				this.actfacevalue = actfacevalue;
			}

			public double getFullreductionvalue() {
				return fullreductionvalue;
			}

			public void setFullreductionvalue(double fullreductionvalue) {
				this.fullreductionvalue = fullreductionvalue;
			}

			public String getGettime() {
				return gettime;
			}

			public void setGettime(String gettime) {
				this.gettime = gettime;
			}

			public String getOuttime() {
				return outtime;
			}

			public void setOuttime(String outtime) {
				this.outtime = outtime;
			}

			public int getShopid() {
				return shopid;
			}

			public void setShopid(int shopid) {
				this.shopid = shopid;
			}

			public boolean isSelected() {
				return selected;
			}

			public void setSelected(boolean selected) {
				this.selected = selected;
			}
		}

		public static class SupplierCouponBean implements Serializable {
			/**
			 * Because ShopCouponBean is a subclass, a ShopCouponBean can be passed where a
			 * PlatCouponBean is expected. Under Java generics, however, a List<ShopCouponBean> is
			 * not a List<PlatCouponBean>.
			 */
			private List<ShopCouponBean> shopCoupon;

			public List<ShopCouponBean> getShopCoupon() {
				return shopCoupon;
			}

			public void setShopCoupon(List<ShopCouponBean> shopCoupon) {
				this.shopCoupon = shopCoupon;
			}

			/** A shop's coupon, with the fields of a platform coupon. */
			public static class ShopCouponBean extends PlatCouponBean {
			}
		}
	}
}
