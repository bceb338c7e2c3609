/*
 * Both methods open the named file in private mode on each call and pick the typed
 * SharedPreferences call from the runtime class of the object passed in. getValue goes by the
 * default's class, saveValue by the value's class. A key saved as one type must be read back with
 * a default of the same type, because SharedPreferences throws ClassCastException on a mismatched
 * typed read.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in a named SharedPreferences file; the value's type is taken from
 * the default (or the value) passed in: String, Integer, Long, Float or Boolean.
 */
public class PreferenceUtils {

	@SuppressWarnings("unchecked")
	public static <T> T getValue(Context context, String fileName, String key, T defValue) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		Object value;
		if (defValue instanceof Integer) {
			value = sp.getInt(key, (Integer) defValue);
		} else if (defValue instanceof Long) {
			value = sp.getLong(key, (Long) defValue);
		} else if (defValue instanceof Float) {
			value = sp.getFloat(key, (Float) defValue);
		} else if (defValue instanceof Boolean) {
			value = sp.getBoolean(key, (Boolean) defValue);
		} else {
			// Any other default, null included, reads as a string; a non-null default is first
			// turned into its text, so a missing key gives String.valueOf(defValue).
			value = sp.getString(key, defValue == null ? null : String.valueOf(defValue));
		}
		// The cast is unchecked: T comes only from the caller's default, so the caller must ask
		// with the type the key was stored under.
		return (T) value;
	}

	public static void saveValue(Context context, String fileName, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value == null ? null : String.valueOf(value));
		}
		// commit writes synchronously, so the value is on disk when saveValue returns.
		editor.commit();
	}
}
