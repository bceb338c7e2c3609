package com.ralvevo.jalsalia.manage.notification;

import android.content.Context;

/**
 * 推送设置: tells the push server the notification status (NotificationManage, off the UI thread).
 */
public class NotifyHelper {

	public static void refresh(Context context, Integer status) {
		NotificationManage.notificationExecute(context, status);
	}
}
