/*
 * Page log record adding the page, parent page, start, API-end and leave times, status and
 * channel.
 */
package com.ralvevo.jalsalia.util.log.data;

/**
 * 页面日志
 */
public class LPageParam extends LBaseParam {
	public String page;
	public String page_propety;
	public String parent_page;
	public String page_start_time;
	public String api_end_time;
	public String page_leave_time;
	public String status;
	public String status_descrit;
	public String channel;
	public String page_id;
}
