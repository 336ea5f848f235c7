/*
 * Models the region tree in three nested levels: province, then city, then district. Each level
 * has a code and a name under its own field prefix, p, c or a. Gson fills it by field name, so
 * keys such as pcode, cname and aname must match the reply exactly. A list missing from the reply
 * leaves that field null.
 */
package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to getplaces, read with Gson: the whole province, city and district tree.
 */
public class CityBeans implements Serializable {
	/**
	 * Null when the reply has no data key.
	 */
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/**
	 * A province and its cities.
	 */
	public static class DataBean implements Serializable {
		private String pcode;
		private String pname;
		/**
		 * A province without a citys key gets null here, not an empty list, so walking the tree
		 * needs a null check at each level.
		 */
		private List<CitysBean> citys;

		public String getPcode() {
			return pcode;
		}

		public void setPcode(String pcode) {
			this.pcode = pcode;
		}

		public String getPname() {
			return pname;
		}

		public void setPname(String pname) {
			this.pname = pname;
		}

		public List<CitysBean> getCitys() {
			return citys;
		}

		public void setCitys(List<CitysBean> citys) {
			this.citys = citys;
		}

		/**
		 * A city and its districts.
		 */
		public static class CitysBean implements Serializable {
			private String ccode;
			private String cname;
			/**
			 * Null when the reply gives this city no areas key.
			 */
			private List<AreasBean> areas;

			public String getCcode() {
				return ccode;
			}

			public void setCcode(String ccode) {
				this.ccode = ccode;
			}

			public String getCname() {
				return cname;
			}

			public void setCname(String cname) {
				this.cname = cname;
			}

			public List<AreasBean> getAreas() {
				return areas;
			}

			public void setAreas(List<AreasBean> areas) {
				this.areas = areas;
			}

			/**
			 * A district.
			 */
			public static class AreasBean implements Serializable {
				/**
				 * The leaf level, which carries no list below it.
				 */
				private String acode;
				private String aname;

				public String getAcode() {
					return acode;
				}

				public void setAcode(String acode) {
					this.acode = acode;
				}

				public String getAname() {
					return aname;
				}

				public void setAname(String aname) {
					this.aname = aname;
				}
			}
		}
	}
}
