/*
 * Builds one app-launch record and records it. start(from) sets isStart, stores the launch source
 * on a single lazily created instance, and then calls build. build gathers config values, screen
 * size, carrier, network type, APN and device id into a ClientParam.
 */
package com.synerel.sdk.statistics;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.statistics.param.ClientParam;
import com.synerel.sdk.statistics.util.Utils;

public class CpClient {

	private static CpClient client;

	/**
	 * 标记用户启动的方式
	 */
	public static final String FROM_NORMAL = "0";
	public static final String FROM_NOTIFY = "1";
	public static final String FROM_ALIPAY = "2";

	private String start_from;

	public CpClient() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
		start_from = FROM_NORMAL;
	}

	/**
	 * Lazy creation without a lock. Two threads calling at the same time could each create an
	 * instance.
	 */
	private static CpClient getIns() {
		if (client == null) {
			client = new CpClient();
		}
		return client;
	}

	/**
	 * 用户使用app的方式,统计正常情况下的启动
	 */
	public static void start() {
		start(FROM_NORMAL);
	}

	/**
	 * 用户使用app的方式
	 * 
	 * @param from
	 */
	public static void start(String from) {
		// Set before the record is built, so it stays true even if building throws.
		isStart = true;
		CpClient client = getIns();
		// The source stays on the shared instance until the next start call. A later plain start()
		// resets it to FROM_NORMAL.
		client.start_from = from;
		ClientParam param = client.build();
		Statistics.getInstance().Record(param);
	}

	public static boolean isStart = false;

	private static String formalValue(String str) {
		return (str != null && str.length() > 0) ? str : null;
	}

	private ClientParam build() {
		Context appctx = BaseApplication.getAppContext();
		ClientParam param = new ClientParam();
		// The launch time is the device clock shifted by CpConfig.time_deviation.
		param.app_create_time = String.valueOf(System.currentTimeMillis()
				+ CpConfig.time_deviation);
		param.app_name = CpConfig.app_name;
		param.app_version = Utils.getVersion();
		param.app_source = CpConfig.app_source;
		param.screen_resolution = Utils.getScreenWidth() + "*"
				+ Utils.getScreenHeight();
		param.longitude = CpConfig.longitude;
		param.latitude = CpConfig.latitude;

		TelephonyManager systemService = (TelephonyManager) appctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String service_providers = null;
		if (systemService != null) {
			String simOperator = systemService.getSimOperator();
			if (!TextUtils.isEmpty(simOperator)) {
				// The test is reversed: it asks whether the operator code is a prefix of the
				// constant. "46002" gives CMCC and "46001" gives CUCC. A code such as "46011"
				// matches no branch, so the carrier stays null.
				if ("46000".startsWith(simOperator)
						|| "46002".startsWith(simOperator)) {
					service_providers = "CMCC";
				} else if ("46001".startsWith(simOperator)) {
					service_providers = "CUCC";
				} else if ("46003".startsWith(simOperator)) {
					service_providers = "CTCC";
				}
			}
		}
		param.service_providers = service_providers;
		param.location = formalValue(CpConfig.location);
		param.campain_id = CpConfig.campain_id;
		ConnectivityManager connectivityManager = (ConnectivityManager) appctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		String source_channel;
		// With no active network the channel is "unconnected". A Wi-Fi connection gives "wifi",
		// and any other type gives "wwan".
		if (info != null) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				source_channel = "wifi";
			} else {
				source_channel = "wwan";
			}
		} else {
			source_channel = "unconnected";
		}
		param.source_channel = source_channel;
		param.userid = formalValue(CpConfig.userid);
        param.vipruid = formalValue(CpConfig.vipruid);
		param.warehouse = CpConfig.warehouse;
		// Reads the static instance, which is the same object as this once getIns has run.
		param.start_from = client.start_from;
		param.device_token = CpConfig.device_token;

		Cursor cursor = null;
		// Any exception while querying the APN, including a null cursor, is swallowed and leaves
		// apn unset. The finally block closes any cursor that was opened.
		try {
			ContentResolver resolver = appctx.getContentResolver();
			cursor = resolver
					.query(Uri.parse("content://telephony/carriers"),
							null, "current = ?", new String[] { "1" },
							null);
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndex("apn");
				param.apn = cursor.getString(columnIndex);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		try {
			// If reading the device id fails, imei is left unset and the record is still built.
			param.imei = ((TelephonyManager) appctx
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
		}
		// Always sent as an empty string.
		param.idfv = "";
		param.user_group = formalValue(CpConfig.user_group);
		param.user_class = formalValue(CpConfig.user_class);
		param.push_flag = CpConfig.push_flag;
		return param;
	}
	
}
