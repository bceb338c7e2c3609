/*
 * Stateless static helpers: unit conversion from display metrics, null checks, network
 * classification, DNS and host lookup, soft keyboard control, text and date formatting, and list
 * joining. getNetWorkType builds on getNetWork, and reads the active network a second time only to
 * tell LTE from other fast links.
 */
package com.synerel.sdk.base.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * General helpers of the SDK: sizes, network state, keyboard, dates and lists.
 */
public class Utils {

	/** Values of getNetWork. */
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WAP = 1;
	public static final int NETWORK_2G = 2;
	public static final int NETWORK_3G = 3;
	public static final int NETWORK_WIFI = 4;

	/**
	 * Supplies the text of one item for appendExtraCommaInListItem.
	 */
	public interface IListItemPropertyGetter<T> {
		String getInterestProperty(T item);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values, e.g. 10 dp
		// at density 2.75 is 27.5 + 0.5 = 28 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int sp2px(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		// Same rounding with scaledDensity, which also follows the user's font size setting, e.g.
		// 14 sp at 3.0 gives 42 px.
		return (int) (spValue * scale + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * True for null, and for a string that is empty, blank or "null".
	 */
	public static boolean isNull(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			String str = obj.toString().trim();
			// A CharSequence is judged by its trimmed text, so " NULL " also counts as null. Any
			// other object is null only when the reference is.
			return str.length() == 0 || "null".equalsIgnoreCase(str);
		}
		return false;
	}

	public static boolean notNull(Object obj) {
		return !isNull(obj);
	}

	public static boolean isNetworkAvailable(Context context) {
		return getNetWork(context) != NETWORK_NONE;
	}

	/**
	 * 0 no network, 1 wap, 2 2G, 3 3G or faster, 4 wifi.
	 */
	public static int getNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated like having no active network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Wifi is decided before any mobile check.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
		String extra = info.getExtraInfo();
		// A mobile link whose extra info contains "wap", in any case, is WAP whatever its speed.
		if (extra != null && extra.toLowerCase().contains("wap")) {
			return NETWORK_WAP;
		}
		// Only the five listed older subtypes are 2G. Every other subtype, including unknown and
		// LTE, falls to NETWORK_3G.
		switch (info.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return NETWORK_2G;
			default:
				return NETWORK_3G;
		}
	}

	/**
	 * The network's name as the logs send it: "WIFI", "4G", "3G", "2G", "WAP" or "NONE".
	 */
	public static String getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// The active network is read here as well as inside getNetWork because the LTE check below
		// needs its subtype.
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		switch (getNetWork(context)) {
			case NETWORK_WIFI:
				return "WIFI";
			case NETWORK_WAP:
				return "WAP";
			case NETWORK_2G:
				return "2G";
			default:
				// Reached for NETWORK_3G: an LTE subtype is reported as "4G", any other subtype as
				// "3G".
				return info.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE ? "4G" : "3G";
		}
	}

	/**
	 * The SIM operator's name, or "" when there is none.
	 */
	public static String getService_Provider(Context context) {
		try {
			// Any exception while reading the service gives "", the same as a missing name.
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String name = tm == null ? null : tm.getSimOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	public static InetAddress[] getHostIps(String url) {
		try {
			// Resolves the URL's host by DNS, which blocks, so Android forbids it on the main
			// thread. A malformed URL or a failed lookup gives null.
			return InetAddress.getAllByName(new URI(url).getHost());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The first DNS server the system names (property net.dns1), or null.
	 */
	public static String getDns() {
		try {
			// Runs the getprop command and keeps its first output line; readLine gives null when
			// the command prints nothing. The reader is closed in finally even when reading fails.
			Process process = Runtime.getRuntime().exec("getprop net.dns1");
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			try {
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public static void keyboardOn(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown, so a
		// second call closes it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	public static void keyboardOff(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The view's window token picks the window whose keyboard closes, so the view must be
		// attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * Shows the format with the value filled in, e.g. ("¥%s", "12") gives "¥12".
	 */
	public static void setTextViewText(TextView view, String format, String value) {
		if (view != null) {
			// String.format uses the default locale. A format with no %s ignores value.
			view.setText(String.format(format, value));
		}
	}

	public static String formatDate(long millis, String pattern) {
		// SimpleDateFormat is not thread-safe, so a new one per call keeps concurrent callers
		// apart. It uses the default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/**
	 * The property of each item, joined with commas: "a,b,c"; "" for an empty list.
	 */
	public static <T> String appendExtraCommaInListItem(List<T> list, IListItemPropertyGetter<T> getter) {
		StringBuilder sb = new StringBuilder();
		if (list != null) {
			for (T item : list) {
				// A comma goes before every item but the first, so one item gives no comma. A null
				// list gives "" like an empty one, and a null property is appended as "null".
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(getter.getInterestProperty(item));
			}
		}
		return sb.toString();
	}
}
