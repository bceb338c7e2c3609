package com.prisavia.jalsalia.manage.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The settings screen's switches (accept notifications, network prompts) kept as ints in
 * SharedPreferences.
 */
public class ShareManager {

	private static final String NAME = "share_setting";

	public static int getInt(Context context, String key, int defValue) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, defValue);
	}

	public static void setInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(key, value);
		editor.commit();
	}
}
