/*
 * Holds the user's delivery addresses as Gson fills them, and lets one address travel between
 * screens as a Parcelable. The outer class is only a wrapper for the list. Each address writes its
 * eleven fields to a Parcel in a fixed order, and the Parcel constructor reads them back in that
 * same order, so the two must always change together.
 */
package com.lannevan.dfcd.shd.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to alladdress on the address screen, read with Gson: the user's delivery addresses.
 */
public class AddressBean implements Serializable {
	/**
	 * Gson leaves this null when the reply has no data key, so callers must check it before
	 * iterating.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * One delivery address. isdefault 1 marks the default one. It is Parcelable, as the address
	 * screen returns the picked one under "disp".
	 */
	public static class DataBean implements Parcelable {
		private int id;
		private String name;
		private String mobile;
		/**
		 * Each region level comes as a pair: a name for display and a code. The pairs run
		 * province, city, then district.
		 */
		private String provincename;
		private String provincecode;
		private String cityname;
		private String citycode;
		private String areaname;
		private String areacode;
		private String address;
		private int isdefault;

		/**
		 * Keeps a no-argument constructor, since declaring the Parcel constructor would otherwise
		 * remove the implicit one.
		 */
		public DataBean() {
		}

		/**
		 * Reads one int, then ten strings, then one int, matching writeToParcel step for step. A
		 * field added to only one side shifts every later value into the wrong field.
		 */
		protected DataBean(Parcel in) {
			id = in.readInt();
			name = in.readString();
			mobile = in.readString();
			provincename = in.readString();
			provincecode = in.readString();
			cityname = in.readString();
			citycode = in.readString();
			areaname = in.readString();
			areacode = in.readString();
			address = in.readString();
			isdefault = in.readInt();
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getProvincename() {
			return provincename;
		}

		public void setProvincename(String provincename) {
			this.provincename = provincename;
		}

		public String getProvincecode() {
			return provincecode;
		}

		public void setProvincecode(String provincecode) {
			this.provincecode = provincecode;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public String getCitycode() {
			return citycode;
		}

		public void setCitycode(String citycode) {
			this.citycode = citycode;
		}

		public String getAreaname() {
			return areaname;
		}

		public void setAreaname(String areaname) {
			this.areaname = areaname;
		}

		public String getAreacode() {
			return areacode;
		}

		public void setAreacode(String areacode) {
			this.areacode = areacode;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public int getIsdefault() {
			return isdefault;
		}

		public void setIsdefault(int isdefault) {
			this.isdefault = isdefault;
		}

		@Override
		public int describeContents() {
			// Returns 0 because none of the fields is a file descriptor.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// This order is the wire format for the Parcel constructor. Reordering these lines
			// without reordering the reads there breaks unparcelling.
			dest.writeInt(id);
			dest.writeString(name);
			dest.writeString(mobile);
			dest.writeString(provincename);
			dest.writeString(provincecode);
			dest.writeString(cityname);
			dest.writeString(citycode);
			dest.writeString(areaname);
			dest.writeString(areacode);
			dest.writeString(address);
			dest.writeInt(isdefault);
		}

		/**
		 * Android finds this by name to rebuild the object, so it must stay public, static, final
		 * and named CREATOR.
		 */
		public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
			@Override
			public DataBean createFromParcel(Parcel in) {
				return new DataBean(in);
			}

			@Override
			public DataBean[] newArray(int size) {
				// Returns an array of the given size with every slot null, for the framework to
				// fill.
				return new DataBean[size];
			}
		};
	}
}
