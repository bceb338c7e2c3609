package com.ralvevo.jalsalia.util;

import android.content.Context;

/**
 * The settings' switches and the subscribed brands (kept by brand id), under the name the
 * notification screens use: the same store as ShareManager.
 */
public class PreferenceUtils extends ShareManager {

	public static void putInt(Context context, String key, int value) {
		setInt(context, key, value);
	}

	public static void remove(Context context, String key) {
		removeKey(context, key);
	}

	public static boolean isSubscribed(Context context, Object brandId) {
		return contains(context, String.valueOf(brandId));
	}
}
