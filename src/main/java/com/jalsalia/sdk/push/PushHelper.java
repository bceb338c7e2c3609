package com.jalsalia.sdk.push;

import android.content.Context;

/**
 * Stops the push client (e.g. when the user's warehouse changes, so it registers again later).
 */
public class PushHelper {

	public static void stopPush(Context context) {
		NotificationManage.shutdownPush(context);
	}
}
