package com.prisavia.jalsalia.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络类型: 0 none, 2 2G, 3 3G, 4 WIFI (4G counts as 3G here, as the server's types have no 4G).
 */
public class NetworkHelper {

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_2G = 2;
	public static final int NETWORK_3G = 3;
	public static final int NETWORK_WIFI = 4;

	public static int getNetWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return NETWORK_WIFI;
		}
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

	public static boolean isMobileNetwork(Context context) {
		int type = getNetWork(context);
		return type == NETWORK_2G || type == NETWORK_3G;
	}

	/**
	 * The server's name of a network type given as its number ("4" gives "WIFI"); an unknown
	 * number gives "OTHER".
	 */
	public static String convertNetworkType(String type) {
		if (String.valueOf(NETWORK_WIFI).equals(type) || "WIFI".equalsIgnoreCase(type)) {
			return "WIFI";
		} else if (String.valueOf(NETWORK_3G).equals(type) || "3G".equalsIgnoreCase(type)) {
			return "3G";
		} else if (String.valueOf(NETWORK_2G).equals(type) || "2G".equalsIgnoreCase(type)) {
			return "2G";
		}
		return "OTHER";
	}

	/**
	 * Bytes received over mobile networks since boot (0 when the device doesn't count them).
	 */
	public static long getMobileRxBytes() {
		long bytes = TrafficStats.getMobileRxBytes();
		return bytes == TrafficStats.UNSUPPORTED ? 0 : bytes;
	}

	/**
	 * The device's first IPv4 address that is not the loopback, or null.
	 */
	public static String getIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interface readable
		}
		return null;
	}
}
