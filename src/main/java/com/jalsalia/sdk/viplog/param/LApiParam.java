package com.jalsalia.sdk.viplog.param;

/**
 * One sampled API call (CpApi builds it); api_name marks it as one for the uploader.
 */
public class LApiParam {
	public String api_name;
	public String network;
	public String request_time;
	public String response_time;
	public String status;
	public String mid;
	public String app_name;
	public String app_version;
	public String warehouse;
	public String session_id;
}
