/*
 * Event log record adding an activity's name, property, start and end times, status and channel.
 */
package com.ralvevo.jalsalia.util.log.data;

/**
 * 事件日志
 */
public class LEventParam extends LBaseParam {
	public String activity;
	public String activity_propety;
	public String activity_starttime;
	public String activity_endtime;
	public String status;
	public String status_descrit;
	public String channel;
	public String page_id;
}
