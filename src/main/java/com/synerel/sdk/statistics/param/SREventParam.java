/*
 * Standalone field holder, not a BaseParam subclass. Its constructor sets only mid from
 * Utils.getMid, so it carries no random or session_id, and every other field starts null.
 */
package com.synerel.sdk.statistics.param;

import com.synerel.sdk.statistics.util.Utils;

public class SREventParam {

	public String app_name;
	public String app_version;
	public String sdk_version;
	public String mid;
	public String os;
	public String os_version;
	public String network;
	public String service;
	public String service_providers;
	public String model;
	public String activity;
	public String activity_starttime;
	public String activity_endtime;
	public String activity_property;
	
	public SREventParam(){
		mid = Utils.getMid();
	}
}
