/*
 * Fields declared here all start null. Only the inherited BaseParam constructor assigns values,
 * namely mid, random and session_id.
 */
package com.synerel.sdk.statistics.param;

public class PageParam extends BaseParam{
	public String vipruid;
	public String userid;
	
	public String location;
	public String page;
	public String channel;
	public String warehouse;
	public String page_propety;
	public String status;
	public String status_descrit;
	public String page_start_time;
	public String page_origin;
	public String page_id;
	
	public String app_name;
	public String app_version;
	public String user_class ;
	public String user_group;
	public String impression_property;
}
