package com.jalsalia.sdk.viplog;

import android.util.Log;

import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.param.LExceptionParam;

/**
 * Records an uncaught exception with its stack trace; saved at once, since the process is about
 * to end.
 */
public class CpError {

	public static void summit(Throwable ex) {
		if (ex == null) {
			return;
		}
		LogConfig config = LogConfig.self();
		LExceptionParam param = new LExceptionParam();
		String now = Long.toString(System.currentTimeMillis() + config.getTime_deviation());
		param.exception_type = ex.getClass().getName();
		param.stack_trace = Log.getStackTraceString(ex);
		param.event_time = now;
		param.triggertime = now;
		param.userid = config.getUserID();
		param.mid = config.getMid();
		param.app_name = config.getAppName();
		param.app_version = config.getApp_version();
		param.session_id = config.session_id;
		DataStrategy.Record(param);
		DataStrategy.RecordImmediately();
	}
}
