package com.ralvevo.jalsalia.manage.subscribe;

import android.content.Context;

import com.ralvevo.jalsalia.util.SessionUtils;

/**
 * 订阅通知的内容: the text of the next subscribe notice, kept until it is shown.
 */
public class SubscribeStore {

	private static final String KEY = "subscribe_content";

	public static String getSubscribeContent(Context context) {
		return SessionUtils.getString(context, KEY);
	}

	public static void clearSubscribe(Context context) {
		SessionUtils.remove(context, KEY);
	}
}
