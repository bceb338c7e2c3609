/*
 * Process-wide logging settings shared by the Cp loggers. They hold a clock offset added to every
 * log timestamp, the current user id, session-store key names for the usage counters and the month
 * marker, and a device id that getMid reads once and caches.
 */
package com.ralvevo.jalsalia.util.log;

import com.prisavia.jalsalia.common.Config;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.util.CommonUtils;

public class LogConfig {

	public static final boolean DEBUG = Config.DEBUG;
	
	public static boolean log_switch = true;
	
	public static int log_send_way = 0;
	
	public static long log_send_time = 3000L;

	public static long time_deviation = 0L;

	public static String user_id = null;
	
	private static String uuid;

	public static final String WHEN_THEAD = "VIPLOG_WHEN";
	public static final String START_TIME = "start_time";
	public static final String PAGE_TIME = "page_time";
	public static final String ACTIVITY_TIME = "activity_time";

	public static final String LOG_MONTH = "log_month";
	
	public static String getMid(){
		if(uuid==null){
			uuid = CommonUtils.getDeviceUuid(BaseApplication.getInstance());
		}
		return uuid;
	}
	
}
