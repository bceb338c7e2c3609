package com.synerel.sdk.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * In-process broadcasts through LocalBroadcastManager, bound to the application context.
 */
public class LocalBroadcasts {

	public static void sendLocalBroadcast(String action) {
		sendLocalBroadcast(new Intent(action));
	}

	public static void sendLocalBroadcast(Intent intent) {
		LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(intent);
	}

	/**
	 * Registers the receiver for each of the given actions.
	 */
	public static void registerLocalReceiver(BroadcastReceiver receiver, String... actions) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) {
			filter.addAction(action);
		}
		LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(receiver, filter);
	}

	/**
	 * Registers the receiver under each of the given filters.
	 */
	public static void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter... filters) {
		for (IntentFilter filter : filters) {
			LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).registerReceiver(receiver, filter);
		}
	}

	public static void unregisterLocalReceiver(BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).unregisterReceiver(receiver);
	}
}
