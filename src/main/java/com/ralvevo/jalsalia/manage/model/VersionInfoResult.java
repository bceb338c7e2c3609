/*
 * Update info: download address, version string, notes and an integer update mode.
 */
package com.ralvevo.jalsalia.manage.model;

public class VersionInfoResult {

	public String download_address;
	public String version_code;
	public String update_info;
	public int update_type;  //0：静默更新，1:用户主动更新，2：强制更新。
}
