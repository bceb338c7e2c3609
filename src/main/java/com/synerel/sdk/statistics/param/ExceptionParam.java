/*
 * Field holder whose own fields start null, while BaseParam's constructor fills mid, random and
 * session_id.
 */
package com.synerel.sdk.statistics.param;

public class ExceptionParam  extends BaseParam{
	
	public String vipruid;
	public String userid;
	public String _interface;
	public String exception_type;
	public String event_time;
	public String stack_trace;
	public String user_group;
}
