package com.jalsalia.sdk.viplog.param;

/**
 * One crash record (CpError builds it); exception_type marks it as one for the uploader, which
 * posts it.
 */
public class LExceptionParam {
	public String exception_type;
	public String stack_trace;
	public String event_time;
	public String triggertime;
	public String userid;
	public String mid;
	public String app_name;
	public String app_version;
	public String session_id;
}
