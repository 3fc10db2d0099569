/*
 * Pairs a version name with its download URL; apk entries can also carry the apk version they
 * target.
 */
package org.cocos2dx.happygame.jorgame.util;

/**
 * 版本信息：版本号与下载地址；资源下载时地址分为前缀(getURLprefix)与文件名(getFiles)
 */
public class Version {
	private int code;
	private String verName;
	private String URL;
	private String apk_version_name = "";

	public Version(int code, String verName, String URL) {
		this.code = code;
		this.verName = verName;
		this.URL = URL;
	}

	public String getVerName() {
		return verName;
	}

	public String getURL() {
		return URL;
	}

	public String getApk_version_name() {
		return apk_version_name;
	}

	public void setApk_version_name(String apk_version_name) {
		this.apk_version_name = apk_version_name;
	}

	public String getURLprefix() {
		return URL.substring(0, URL.lastIndexOf("/"));
	}

	public String getFiles() {
		return URL.substring(URL.lastIndexOf("/") + 1);
	}
}
