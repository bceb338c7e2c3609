package com.jalsalia.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

/**
 * Device, network and request helpers of the SDK.
 */
public class Utils {

	/**
	 * True for null, and for a text that is empty, blank or "null".
	 */
	public static boolean isNull(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			String s = obj.toString().trim();
			return s.length() == 0 || "null".equalsIgnoreCase(s);
		}
		return false;
	}

	public static boolean notNull(Object obj) {
		return !isNull(obj);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * True when the active mobile network goes through a WAP gateway (its APN names "wap").
	 */
	public static boolean isWap() {
		Context context = SdkConfig.self().getContext();
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		String extra = info.getExtraInfo();
		return extra != null && extra.toLowerCase().contains("wap");
	}

	/**
	 * "WIFI", "2G", "3G", "4G" or "UNKNOWN".
	 */
	public static String getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "UNKNOWN";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "2G";
		case TelephonyManager.NETWORK_TYPE_LTE:
			return "4G";
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return "UNKNOWN";
		default:
			return "3G";
		}
	}

	/**
	 * The network as a number for the logs: 1 WIFI, 2 2G, 3 3G, 4 4G, 0 unknown.
	 */
	public static int getNetWorkTypeDescription(Context context) {
		String type = getNetWorkType(context);
		if ("WIFI".equals(type)) {
			return 1;
		} else if ("2G".equals(type)) {
			return 2;
		} else if ("3G".equals(type)) {
			return 3;
		} else if ("4G".equals(type)) {
			return 4;
		}
		return 0;
	}

	/**
	 * The SIM's operator code (e.g. 46000), or "" without one.
	 */
	public static String getService_Provider(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String op = tm == null ? null : tm.getSimOperator();
			return op == null ? "" : op;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The password as the server takes it: its MD5 digest.
	 */
	public static String getParamPassword(String password) {
		if (password == null) {
			return null;
		}
		return Md5Util.makeMd5Sum(password.getBytes());
	}

	/**
	 * A private-range address for requests that ask for the client's ip.
	 */
	public static String getFakeIp() {
		Random random = new Random();
		return "10." + random.nextInt(255) + "." + random.nextInt(255) + "." + (1 + random.nextInt(254));
	}

	/**
	 * The request's service: the "service" parameter of the form map (post) or of the URL, else
	 * the URL's path.
	 */
	public static String getService(String reqURL, Map<String, String> data, boolean isPost) {
		if (isPost && data != null && data.get("service") != null) {
			return data.get("service");
		}
		if (reqURL == null) {
			return null;
		}
		try {
			Uri uri = Uri.parse(reqURL);
			String service = uri.getQueryParameter("service");
			return service != null ? service : uri.getPath();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Signs the URL's parameters (see getMapParamsSign). Null for a URL without parameters.
	 */
	public static String getUrlParamsSign(Context context, String reqURL, String secret) {
		if (reqURL == null || reqURL.indexOf('?') < 0) {
			return null;
		}
		TreeMap<String, String> params = new TreeMap<String, String>();
		Uri uri = Uri.parse(reqURL);
		for (String name : uri.getQueryParameterNames()) {
			params.put(name, uri.getQueryParameter(name));
		}
		return getMapParamsSign(context, params, secret);
	}

	/**
	 * MD5 of the parameters "k=v" joined by "&" in key order, followed by the session's secret.
	 * api_sign itself is left out. Null for no parameters.
	 */
	public static String getMapParamsSign(Context context, Map<String, String> params, String secret) {
		if (params == null || params.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if ("api_sign".equals(entry.getKey())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		if (secret != null) {
			sb.append(secret);
		}
		return Md5Util.makeMd5Sum(sb.toString().getBytes());
	}
}
