/*
 * Holder of public request fields with no logic of its own. The superclass constructor runs first
 * and fills mid, random and session_id. The initializers then set api_key from BaseConfig.API_KEY
 * and format to "json".
 */
package com.synerel.sdk.statistics.param;

import com.synerel.sdk.base.utils.BaseConfig;

public class ApiParam extends BaseParam{
	
	
	public String app_version;
	public String app_name;
	/**
	 * Read from BaseConfig.API_KEY each time an instance is created, so a later change to that
	 * field reaches only objects built after it.
	 */
	public String api_key = BaseConfig.API_KEY;
	
	public String format = "json";
	public String request_time;
	public String api_name;
	public String network;
	public String domain;
	public int enable_routing;
	public String service;
	public String service_providers;
	public String status;
	public String request_url;
	public String mapi_ip;
	public String warehouse;
	public int rpc_status;
	public String mapi_response_time;
	public String baidu_response_time;
	public String traceroute_log;
	public int sampling_hit;
	public int cpu_support;
	public String dns_ip;
	public String dns_time;
	public String response_time;
	public int disable_domain;
	
}
