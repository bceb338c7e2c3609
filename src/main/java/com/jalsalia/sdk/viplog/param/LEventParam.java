package com.jalsalia.sdk.viplog.param;

/**
 * One event record (CpEvent builds it); its public fields become the logged JSON.
 */
public class LEventParam {
	public String activity;
	public String activity_propety;
	public String activity_starttime;
	public String activity_endtime;
	public String status;
	public String status_descrit;
	public String page_id;
	public String mid;
	public String vipruid;
	public String user_class;
	public String user_group;
	public String app_name;
	public String app_version;
	public String warehouse;
	public String location;
	public String session_id;
}
