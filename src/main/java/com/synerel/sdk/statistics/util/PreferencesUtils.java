package com.synerel.sdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the statistics values (and the others that share it).
 */
public class PreferencesUtils {

	private static final String FILE = "vip_statistics_config";

	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Stores a String, Boolean, Integer, Long or Float under the key; other values as their text.
	 */
	public static void addConfigInfo(Context context, String key, Object value) {
		SharedPreferences.Editor editor = get(context).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		editor.commit();
	}

	public static String getStringByKey(Context context, String key) {
		return get(context).getString(key, "");
	}

	public static boolean getBooleanByKey(Context context, String key) {
		return get(context).getBoolean(key, false);
	}

	/**
	 * The value under the key as the given type; false, 0 or "" when there is none.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getValueByKey(Context context, String key, Class<T> type) {
		SharedPreferences sp = get(context);
		Object value;
		if (type == Boolean.class) {
			value = sp.getBoolean(key, false);
		} else if (type == Integer.class) {
			value = sp.getInt(key, 0);
		} else if (type == Long.class) {
			value = sp.getLong(key, 0L);
		} else if (type == Float.class) {
			value = sp.getFloat(key, 0f);
		} else {
			value = sp.getString(key, "");
		}
		return (T) value;
	}
}
