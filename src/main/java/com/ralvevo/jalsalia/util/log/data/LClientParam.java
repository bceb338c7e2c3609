/*
 * Client start log record adding start source, screen, channel, device and location fields to the
 * common ones; the three long counters default to 0 rather than null.
 */
package com.ralvevo.jalsalia.util.log.data;

/**
 * 客户端启动日志
 */
public class LClientParam extends LBaseParam {
	public String app_create_time;
	public String start_from;
	public String screen_resolution;
	public String campain_id;
	public String source_channel;
	public String service_providers;
	public String longitude;
	public String latitude;
	public String device_token;
	public String app_source;
	public String vipruid;
	public long triggerstart_times;
	public long triggerpage_times;
	public long triggeractivity_times;
}
