package com.lannevan.dfcd.shd.beans;

import java.io.Serializable;

/**
 * The newest app version and where to download it.
 */
public class UpdataBean implements Serializable {
	private String version;
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
