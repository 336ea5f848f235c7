package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Reply for one points order.
 */
public class PtorderInfoBean implements Serializable {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {
		private String ordernum;
		private String receivename;
		private String receivetel;
		private String provincename;
		private String cityname;
		private String areaname;
		private String address;
		private String productname;
		private String productimg;
		private int productcount;
		private int points;
		private String createtime;
		private String remark;
		private int status;

		public String getOrdernum() {
			return ordernum;
		}

		public void setOrdernum(String ordernum) {
			this.ordernum = ordernum;
		}

		public String getReceivename() {
			return receivename;
		}

		public void setReceivename(String receivename) {
			this.receivename = receivename;
		}

		public String getReceivetel() {
			return receivetel;
		}

		public void setReceivetel(String receivetel) {
			this.receivetel = receivetel;
		}

		public String getProvincename() {
			return provincename;
		}

		public void setProvincename(String provincename) {
			this.provincename = provincename;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public String getAreaname() {
			return areaname;
		}

		public void setAreaname(String areaname) {
			this.areaname = areaname;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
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

		public int getProductcount() {
			return productcount;
		}

		public void setProductcount(int productcount) {
			this.productcount = productcount;
		}

		public int getPoints() {
			return points;
		}

		public void setPoints(int points) {
			this.points = points;
		}

		public String getCreatetime() {
			return createtime;
		}

		public void setCreatetime(String createtime) {
			this.createtime = createtime;
		}

		public String getRemark() {
			return remark;
		}

		public void setRemark(String remark) {
			this.remark = remark;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}
}
