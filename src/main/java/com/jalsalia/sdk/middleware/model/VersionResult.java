/*
 * Holds update data: two address strings, update text, a version code and an int update_type, each
 * with a plain getter and setter.
 */
package com.jalsalia.sdk.middleware.model;

/**
 * The version response, its fields named as the server's JSON keys.
 */
public class VersionResult extends BaseResult {
	private String download_address;
	private String official_address;
	private String update_info;
	/**
	 * update_type reads 0 when unset.
	 */
	private int update_type;
	/**
	 * version_code is a String, so comparing versions needs parsing first.
	 */
	private String version_code;

	public String getDownload_address() {
		return download_address;
	}

	public void setDownload_address(String download_address) {
		this.download_address = download_address;
	}

	public String getOfficial_address() {
		return official_address;
	}

	public void setOfficial_address(String official_address) {
		this.official_address = official_address;
	}

	public String getUpdate_info() {
		return update_info;
	}

	public void setUpdate_info(String update_info) {
		this.update_info = update_info;
	}

	public int getUpdate_type() {
		return update_type;
	}

	public void setUpdate_type(int update_type) {
		this.update_type = update_type;
	}

	public String getVersion_code() {
		return version_code;
	}

	public void setVersion_code(String version_code) {
		this.version_code = version_code;
	}
}
