/*
 * Records one client-start log entry per summit call. A single lazily created instance holds how
 * the app was launched. build gathers device, network, carrier, location and user fields, plus the
 * three usage counters from the session store, into an LClientParam. summit then resets the
 * counters when the calendar month changes, increments the start counter and hands the record to
 * LogDataStrategy. validateVipRuid separately drops a stored vipruid once its expiry has passed.
 */
package com.ralvevo.jalsalia.util.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.util.CommonUtils;
import com.ralvevo.jalsalia.util.SessionUtils;
import com.ralvevo.jalsalia.util.log.data.LClientParam;
import com.ralvevo.jalsalia.util.log.strategy.LogDataStrategy;

import java.util.Calendar;

public class CpClient {

	private static CpClient client;

	public static final String FROM_NORMAL = "0";
	public static final String FROM_NOTIFY = "1";

	/**
	 * Copied into every later record; set it with startFrom, using FROM_NORMAL or FROM_NOTIFY,
	 * before summit.
	 */
	private String start_from = FROM_NORMAL;

	private static CpClient getIns() {
		if (client == null) {
			client = new CpClient();
		}
		return client;
	}

	public static void startFrom(String from) {
		CpClient.getIns().start_from = from;
	}

	/**
	 * 发送客户端事件日志
	 */
	public static void summit() {
		// build runs before the month check and the counter increment, so the record carries the
		// counters as they stood before this start, including last month's totals on the first
		// start of a new month.
		LClientParam param = CpClient.getIns().build();

		BaseApplication base_app = BaseApplication.getInstance();
		// 通过当前时间判断是否跨月
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Long.valueOf(param.app_create_time));
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so January pairs the year with 0 and December with 11; the
		// time used is the creation time, already shifted by the deviation.
		String month_key = year + "-" + month;

		// 判断当前月份是否发生变动
		String last_month = SessionUtils.getString(base_app,
				LogConfig.LOG_MONTH);
		// On a new month, or when no month is stored yet, all three counters restart from zero
		// before this start is counted, so the start counter then ends at 1.
		if (!month_key.equals(last_month)) {
			SessionUtils.putLong(base_app,
					LogConfig.START_TIME, 0L);

			SessionUtils
					.putLong(base_app, LogConfig.PAGE_TIME,
							0L);

			SessionUtils.putLong(base_app,
					LogConfig.ACTIVITY_TIME, 0L);
			SessionUtils.putString(base_app, LogConfig.LOG_MONTH,
					month_key);
		}
		// 更新日志当前累计启动次数
		long start_time = SessionUtils.getLong(BaseApplication.getInstance(),
				LogConfig.START_TIME);
		SessionUtils.putLong(BaseApplication.getInstance(),
				LogConfig.START_TIME, start_time + 1L);
		LogDataStrategy.save(param);
	}

	private LClientParam build() {
		Context c = BaseApplication.getInstance();
		LClientParam param = new LClientParam();

		// The clock is shifted by LogConfig.time_deviation; the same string serves as both
		// creation time and trigger time.
		String app_create_time = Long.toString(System.currentTimeMillis()
				+ LogConfig.time_deviation);
		param.app_create_time = app_create_time;
		param.triggertime = app_create_time;
		param.app_name = BaseApplication.getInstance().platformId;

		// If the package lookup fails, the version stays unset and the record is still built.
		try {
			param.app_version = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		param.screen_resolution = new StringBuilder("")
				.append(BaseApplication.screenWidth).append("*")
				.append(BaseApplication.screenHeight).toString();
		param.campain_id = BaseApplication.adsAppKey;
		ConnectivityManager cmg = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cmg.getActiveNetworkInfo();
		// No active network gives "unconnected"; Wi-Fi gives "wifi", and any other active type
		// gives "wwan".
		String sc = "unconnected";
		if (info != null) {
			sc = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
					: "wwan";
		}
		param.source_channel = sc;
		TelephonyManager telManager = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		if(telManager != null){
			String sim_operator = telManager.getSimOperator();
			// Only a few known operator code prefixes map to a display name; any other code leaves
			// the provider null.
			if (sim_operator.startsWith("46000")
					|| sim_operator.startsWith("46002")) {
				sim_operator = "中国移动";
			} else if (sim_operator.startsWith("46001")) {
				sim_operator = "中国联通";
			} else if (sim_operator.startsWith("46003")) {
				sim_operator = "中国电信";
			} else {
				sim_operator = null;
			}
			param.service_providers =sim_operator;
		} else {
			param.service_providers = null;
		}
		

		String tel_num = BaseApplication.appId;
		param.location = CommonUtils.isNull(tel_num) ? null
				: tel_num;

		String longitude = SessionUtils
				.getString(c, "log_longitude");
		param.longitude = CommonUtils.isNull(longitude) ? null
				: longitude;
		String latitude = SessionUtils
				.getString(c, "log_latitude");
		param.latitude = CommonUtils.isNull(latitude) ? null
				: latitude;

		param.userid = formalValue(LogConfig.user_id);
		param.mid = LogConfig.getMid();
		param.device_token = param.mid;
		param.app_source = BaseApplication.getInstance().appName;
		String vip_r_uid = SessionUtils.getString(c, "vipruid");
		param.vipruid = CommonUtils.isNull(vip_r_uid) ? null : vip_r_uid;

		param.start_from = this.start_from;
		// These literals are the same keys LogConfig names START_TIME, PAGE_TIME and
		// ACTIVITY_TIME, which summit and the page and event loggers increment.
		param.triggerstart_times = SessionUtils
				.getLong(c, "start_time");
		param.triggerpage_times = SessionUtils
				.getLong(c, "page_time");
		param.triggeractivity_times = SessionUtils.getLong(
				c, "activity_time");
		param.warehouse = BaseApplication.channel;
		return param;
	}

	private static String formalValue(String value) {
		if (value != null && value.length() > 0) {
			return value;
		} else {
			return null;
		}
	}

	/**
	 * Expiry is compared with the deviation-shifted clock. The id and its expiry are removed
	 * together, and only when both are present.
	 */
	public static void validateVipRuid() {
		BaseApplication base_app = BaseApplication.getInstance();
		String vip_r_uid = SessionUtils.getValue("vipruid");
		Long current_time = System.currentTimeMillis()
				+ LogConfig.time_deviation;
		Long vipruid_expire_time = SessionUtils.getLong(base_app,
				"vipruid_expire_time");
		if (!CommonUtils.isNull(vip_r_uid)
				&& !CommonUtils.isNull(vipruid_expire_time)) {
			if (current_time > vipruid_expire_time) {
				SessionUtils.remove(base_app, "vipruid");
				SessionUtils.remove(base_app,
						"vipruid_expire_time");
			}
		}
	}

}
