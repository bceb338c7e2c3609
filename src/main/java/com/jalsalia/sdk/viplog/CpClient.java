/*
 * Records each app start as a client log param, stamped with LogConfig's adjusted time and
 * identity fields, then queues it through DataStrategy.
 */
package com.jalsalia.sdk.viplog;

import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.param.LClientParam;

/**
 * The client start-up record: startFrom records one start ("0" normal, "1" from a
 * notification).
 */
public class CpClient {

	/**
	 * Set by AppName; while it is null, startFrom falls back to LogConfig's app name.
	 */
	private static String app_name;

	public static void AppName(String name) {
		app_name = name;
	}

	public static void startFrom(String from) {
		LogConfig config = LogConfig.self();
		LClientParam param = new LClientParam();
		// Device milliseconds shifted by LogConfig's time deviation; for example, 1000 with a
		// deviation of 50 gives "1050".
		param.app_create_time = Long.toString(System.currentTimeMillis() + config.getTime_deviation());
		param.start_from = from;
		param.app_name = app_name != null ? app_name : config.getAppName();
		param.app_version = config.getApp_version();
		param.mid = config.getMid();
		param.vipruid = config.getUserID();
		param.warehouse = config.getWarehouse();
		param.session_id = config.session_id;
		DataStrategy.Record(param);
	}
}
