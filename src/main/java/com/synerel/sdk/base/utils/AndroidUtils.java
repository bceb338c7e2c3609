package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.synerel.sdk.base.BaseApplication;

/**
 * Facts about the device and the installed app, read through the application context.
 */
public class AndroidUtils {

	private static PackageInfo getPackageInfo() {
		try {
			Context context = BaseApplication.getAppContext();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getAppVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * The app's versionName, or the given default when it cannot be read.
	 */
	public static String getAppVersionName(String defValue) {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? defValue : info.versionName;
	}

	/**
	 * The device's ANDROID_ID, or "" before the application has started.
	 */
	public static String getDeviceId() {
		Context context = BaseApplication.getAppContext();
		if (context == null) {
			return "";
		}
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	private static DisplayMetrics getDisplayMetrics() {
		return BaseApplication.getAppContext().getResources().getDisplayMetrics();
	}

	public static int getDisplayWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getDisplayHeight() {
		return getDisplayMetrics().heightPixels;
	}

	public static String getDeviceResolution() {
		return getDeviceResolution("x");
	}

	/**
	 * Width and height in pixels joined by the separator, e.g. "1080x1920".
	 */
	public static String getDeviceResolution(String separator) {
		return getDisplayWidth() + separator + getDisplayHeight();
	}

	/**
	 * True when the device has a phone radio to dial with.
	 */
	public static boolean isCellPhone(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * Opens the dialler with the number filled in.
	 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Opens the page at the url in the browser; the title names what it is.
	 */
	public static void callHTTPDownload(Context context, String title, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
