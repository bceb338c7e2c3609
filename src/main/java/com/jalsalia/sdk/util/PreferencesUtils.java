package com.jalsalia.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key-value store in SharedPreferences.
 */
public class PreferencesUtils {

	private static final String NAME = "jalsalia_sdk";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Stores a String, Boolean, Integer, Long or Float; any other value is stored as its text.
	 */
	public static void addConfigInfo(Context context, String key, Object value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.commit();
	}

	/**
	 * The stored value as the given type, or null when the key is unset or holds another type.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getValueByKey(Context context, String key, Class<T> typeClass) {
		SharedPreferences p = prefs(context);
		if (!p.contains(key)) {
			return null;
		}
		Object value = p.getAll().get(key);
		return typeClass.isInstance(value) ? (T) value : null;
	}
}
