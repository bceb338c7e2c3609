package com.ralvevo.jalsalia.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings' switches (ints) and the marks the screens set by key (reminded brands, orders,
 * returned goods, share tokens), in the same SharedPreferences file.
 */
public class ShareManager extends com.prisavia.jalsalia.manage.service.ShareManager {

	private static final String NAME = "share_setting";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void setString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static boolean contains(Context context, String key) {
		return prefs(context).contains(key);
	}

	public static void removeKey(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}
}
