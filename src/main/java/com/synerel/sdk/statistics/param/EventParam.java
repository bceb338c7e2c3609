/*
 * Holder of event fields. Only the inherited constructor assigns anything (mid, random and
 * session_id), so every field declared here starts null until set.
 */
package com.synerel.sdk.statistics.param;

public class EventParam extends BaseParam {

	
	public String vipruid;
	public String userid;	
	public String page_id;
	public String activity;
	public String channel;
	public String location;
	public String app_name ;
	public String app_version;
	public String status;
	public String status_descrit;
	public String activity_starttime;
	public String activity_endtime;
	public String activity_propety;
	public String warehouse;
	public String user_class; 
	public String user_group ;
}
