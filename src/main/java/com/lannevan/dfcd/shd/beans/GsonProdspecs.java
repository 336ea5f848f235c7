package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * Product specifications as Gson reads them; GridviewLayoutAdapter shows their values.
 */
public class GsonProdspecs implements Serializable {
	public static class DataBean implements Serializable {
		/**
		 * One value of a specification.
		 */
		public static class ValuesBean implements Serializable {
			private String value;

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}
		}
	}
}
