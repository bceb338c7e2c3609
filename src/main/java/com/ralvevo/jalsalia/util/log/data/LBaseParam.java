package com.ralvevo.jalsalia.util.log.data;

/**
 * 日志记录的公共字段; every public field of a record goes out as a request parameter.
 */
public class LBaseParam {
	public String triggertime;
	public String mid;
	public String userid;
	public String app_name;
	public String app_version;
	public String location;
	public String warehouse;
}
