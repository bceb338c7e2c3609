/*
 * Static helpers that read the application context from BaseApplication. They cover null-or-empty
 * checks, proxy and connectivity checks, app version and screen size. They also provide a device
 * id, cached in a static field, else read from preferences, else generated by DeviceUuidFactory
 * and stored. isNetworkAvailable answers true as soon as any listed network reports CONNECTED.
 */
package com.synerel.sdk.statistics.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.statistics.uuid.DeviceUuidFactory;

public class Utils {

	private static String mid;

	private final static String VIP_MID_KEY = "VIPS_statistics_MID";

	public static boolean isWap() {
		String proxyHost = Proxy.getDefaultHost();
		return (proxyHost != null);
	}
	public static boolean isNull(Object str) {
		// The reference test against "" is only a shortcut. equals("") catches every other empty
		// string, and a non-null object counts as empty only if its equals("") returns true.
		if (str == null || str == "" || str.equals("")) {
			return true;
		}
		return false;
	}

	public static boolean notNull(Object str) {
		if (str != null && str != "" && !str.equals("")) {
			return true;
		}
		return false;
	}

	public static boolean isNetworkAvailable()
	{
		Context context = BaseApplication.getAppContext();
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();

			if (netinfo != null) {
				for (NetworkInfo ni : netinfo) {
					if (ni.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public static String getMid() {
		Context context= BaseApplication.getAppContext();
		// Three-level lookup: the static cache, then the preference under VIP_MID_KEY, then a
		// fresh UUID from DeviceUuidFactory. The fresh UUID is saved back, so later runs read the
		// same value.
		if (isNull(mid)) {
			mid = PreferencesUtils.getStringByKey(context,VIP_MID_KEY);

			if (isNull(mid)) {

				mid = DeviceUuidFactory.getDeviceUuid(context).toString();

				PreferencesUtils.addConfigInfo(context, VIP_MID_KEY, mid);

			}

		}

		return mid;
	}

	public static String getVersion() {
		Context mContext = BaseApplication.getAppContext();
		try {
			PackageInfo pi = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0);

			if (pi != null && !isNull(pi.versionName)) {
				return pi.versionName;
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		// Returned when the package lookup throws or versionName is null or empty.
		return "Unknown";
	}

	public static int getScreenWidth() {
		Context context = BaseApplication.getAppContext();
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		Context context = BaseApplication.getAppContext();
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static boolean isEquals(String str1, String str2) {
		// Two nulls compare equal, while null against a non-null string gives false.
		return (str1 != null ? str1.equals(str2) : str1 == str2);
	}

	
}
