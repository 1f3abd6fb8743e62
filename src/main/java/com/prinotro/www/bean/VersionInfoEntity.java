/*
 * Holds a version string and a package URL exactly as given; neither is compared or checked here,
 * and both start as null.
 */
package com.prinotro.www.bean;

/**
 * 软件更新信息 (update.js): 版本号和安装包地址
 */
public class VersionInfoEntity {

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
