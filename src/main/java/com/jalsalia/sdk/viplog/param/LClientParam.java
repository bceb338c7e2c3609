package com.jalsalia.sdk.viplog.param;

/**
 * The start-up record (CpClient builds it); app_create_time marks it as one for the uploader.
 */
public class LClientParam {
	public String app_create_time;
	public String start_from;
	public String app_name;
	public String app_version;
	public String mid;
	public String vipruid;
	public String warehouse;
	public String session_id;
	public String phone_model = android.os.Build.MODEL;
	public String opsystem = "android";
	public String opsystem_version = android.os.Build.VERSION.RELEASE;
}
