package com.jalsalia.sdk.push;

import android.content.Context;

/**
 * Restarts the push client, so it registers again with the current user and warehouse.
 */
public class PushManager {

	public static void resetPush(Context context) {
		NotificationManage.shutdownPush(context);
		NotificationManage.startPushService(context);
	}
}
