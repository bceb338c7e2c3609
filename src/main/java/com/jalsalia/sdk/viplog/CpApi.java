/*
 * Packs one API call's timing and status into a log param, fills the identity fields from
 * LogConfig, and hands it to DataStrategy for caching.
 */
package com.jalsalia.sdk.viplog;

import com.jalsalia.sdk.viplog.mechanism.DataStrategy;
import com.jalsalia.sdk.viplog.param.LApiParam;

/**
 * Records one sampled API call: its service, network, times and HTTP status.
 */
public class CpApi {

	public static void summit(String service, String network, long request_time, long response_time, int status) {
		LogConfig config = LogConfig.self();
		LApiParam param = new LApiParam();
		param.api_name = service;
		param.network = network;
		// Times and status are stored as text; for example, status 200 becomes "200".
		param.request_time = Long.toString(request_time);
		param.response_time = Long.toString(response_time);
		param.status = String.valueOf(status);
		param.mid = config.getMid();
		param.app_name = config.getAppName();
		param.app_version = config.getApp_version();
		param.warehouse = config.getWarehouse();
		param.session_id = config.session_id;
		DataStrategy.Record(param);
	}
}
