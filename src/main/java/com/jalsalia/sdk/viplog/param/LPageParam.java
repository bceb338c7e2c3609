package com.jalsalia.sdk.viplog.param;

/**
 * One page record (CpPage.build fills it); its public fields become the logged JSON.
 */
public class LPageParam {
	public String page;
	public String page_propety;
	public String page_start_time;
	public String page_id;
	public String page_origin;
	public String mid;
	public String vipruid;
	public String user_class;
	public String user_group;
	public String app_name;
	public String app_version;
	public String warehouse;
	public String location;
	public String session_id;
	public String repeat;
}
