/*
 * Holds a purchase list as one DataBean with a list of shops, each shop holding its own list of
 * SkuscdBean goods rows. Selection and totals live at two levels: a shop carries count, totalmoney
 * and isselected, and each row carries its own count and isselected. Setters only assign, so
 * changing a row leaves its shop's count, total and flag as they were, and code that needs the two
 * levels in step must update both.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The purchase list as the page hands it over: shops with their selectable goods.
 */
public class PurchaseOredeBean implements Serializable {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		private List<ShopsBean> shops;

		public List<ShopsBean> getShops() {
			return shops;
		}

		public void setShops(List<ShopsBean> shops) {
			this.shops = shops;
		}

		public static class ShopsBean implements Serializable {
			private int shopid;
			private String shopname;
			private int count;
			/**
			 * totalmoney is a double that is set as a whole and is not summed from the rows here.
			 * For rows of 2 × 1.50 and 1 × 3.00, it holds whatever was last set, not 6.00 on its
			 * own.
			 */
			private double totalmoney;
			/**
			 * Read through getIsselected; it defaults to false, so a shop built without it reads
			 * as unselected.
			 */
			private boolean isselected;
			private List<SkuscdBean> skuscd;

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

			public int getCount() {
				return count;
			}

			public void setCount(int count) {
				this.count = count;
			}

			public double getTotalmoney() {
				return totalmoney;
			}

			public void setTotalmoney(double totalmoney) {
				this.totalmoney = totalmoney;
			}

			public boolean getIsselected() {
				return isselected;
			}

			public void setIsselected(boolean isselected) {
				this.isselected = isselected;
			}

			public List<SkuscdBean> getSkuscd() {
				return skuscd;
			}

			public void setSkuscd(List<SkuscdBean> skuscd) {
				this.skuscd = skuscd;
			}

			/**
			 * A goods row: id is the purchase-list row, skuid the goods.
			 */
			public static class SkuscdBean implements Serializable {
				private int id;
				private int skuid;
				private String name;
				private String img;
				private double price;
				/**
				 * count, limitcount, maxcount and stock are separate ints. No setter clamps count
				 * to stock or maxcount, so a count of 10 with a stock of 4 is stored as given.
				 */
				private int count;
				private int limitcount;
				private int maxcount;
				private int stock;
				private int prounit;
				private String specsinfo;
				private boolean isselected;

				public int getId() {
					return id;
				}

				public void setId(int id) {
					this.id = id;
				}

				public int getSkuid() {
					return skuid;
				}

				public void setSkuid(int skuid) {
					this.skuid = skuid;
				}

				public String getName() {
					return name;
				}

				public void setName(String name) {
					this.name = name;
				}

				public String getImg() {
					return img;
				}

				public void setImg(String img) {
					this.img = img;
				}

				public double getPrice() {
					return price;
				}

				public void setPrice(double price) {
					this.price = price;
				}

				public int getCount() {
					return count;
				}

				public void setCount(int count) {
					this.count = count;
				}

				public int getLimitcount() {
					return limitcount;
				}

				public void setLimitcount(int limitcount) {
					this.limitcount = limitcount;
				}

				public int getMaxcount() {
					return maxcount;
				}

				public void setMaxcount(int maxcount) {
					this.maxcount = maxcount;
				}

				public int getStock() {
					return stock;
				}

				public void setStock(int stock) {
					this.stock = stock;
				}

				public int getProunit() {
					return prounit;
				}

				public void setProunit(int prounit) {
					this.prounit = prounit;
				}

				public String getSpecsinfo() {
					return specsinfo;
				}

				public void setSpecsinfo(String specsinfo) {
					this.specsinfo = specsinfo;
				}

				public boolean getIsselected() {
					return isselected;
				}

				public void setIsselected(boolean isselected) {
					this.isselected = isselected;
				}
			}
		}
	}
}
