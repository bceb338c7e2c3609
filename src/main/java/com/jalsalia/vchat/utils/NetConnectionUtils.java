/*
 * Reports network availability: true only when an active network exists and is connected, and
 * false when there is no active network.
 */
package com.jalsalia.vchat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetConnectionUtils {

	/**
	 * 当前是否有可用的网络连接.
	 */
	public static boolean isNetworkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
