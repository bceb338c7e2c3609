/*
 * Reads and writes session values in one SharedPreferences file named after the package. The typed
 * getters and setters work on that file directly, and commit() writes each change before
 * returning. Most user, address, pay-type and advert members pass straight on to PreferencesUtils.
 * Several members are different names for the same call.
 */
package com.ralvevo.jalsalia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.jalsalia.sdk.middleware.model.AddressResult;
import com.jalsalia.sdk.middleware.model.PayChannelResult;
import com.jalsalia.sdk.middleware.model.UserResult;

/**
 * 会话数据: values kept in the package's SharedPreferences, the same file PreferencesUtils keeps
 * the signed-in user, address and pay type in.
 */
public class SessionUtils {

	private static SharedPreferences prefs(Context context) {
		// The file is named by the package name, so every caller with the same package gets the
		// same store.
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key) {
		// A missing key gives "" and not null, so callers cannot tell an absent value from an
		// empty one.
		return prefs(context).getString(key, "");
	}

	public static void putString(Context context, String key, String value) {
		// commit() writes synchronously on the calling thread. Calls from the main thread wait for
		// the disk.
		prefs(context).edit().putString(key, value).commit();
	}

	public static long getLong(Context context, String key) {
		// The zero and false defaults below likewise make a missing key look like a stored 0 or
		// false.
		return prefs(context).getLong(key, 0L);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static int getInt(Context context, String key) {
		return prefs(context).getInt(key, 0);
	}

	public static boolean getBoolean(Context context, String key) {
		return prefs(context).getBoolean(key, false);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * Stores a Boolean, Integer or Long as such and anything else as its text.
	 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor edit = prefs(context).edit();
		if (value instanceof Boolean) {
			edit.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			// A value stored as an Integer or Long must be read back with getInt or getLong.
			// SharedPreferences throws ClassCastException when the type differs, for example on
			// getString.
			edit.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			edit.putLong(key, (Long) value);
		} else {
			// Floats, doubles and other objects are stored as their toString() text. A null value
			// passed to putString removes the key, so getString then gives "".
			edit.putString(key, value == null ? null : value.toString());
		}
		edit.commit();
	}

	public static void putValue(Context context, String key, Object value) {
		put(context, key, value);
	}

	public static String getValue(Context context, String key) {
		return getString(context, key);
	}

	public static String getValue(String key) {
		// Reads through the application instance, for callers that have no Context of their own.
		return getString(BaseApplication.getInstance(), key);
	}

	public static boolean remove(Context context, String key) {
		return PreferencesUtils.remove(context, key);
	}

	public static String getUserToken(Context context) {
		// getUserToken, getToken and getSessionKey all return the same PreferencesUtils token.
		return PreferencesUtils.getUserToken(context);
	}

	public static String getToken(Context context) {
		return PreferencesUtils.getUserToken(context);
	}

	public static String getUserId(Context context) {
		return PreferencesUtils.getUserID(context);
	}

	public static String getUserName(Context context) {
		// Unlike the other user fields, the name is read from this file under its own key, not
		// through PreferencesUtils.
		return getString(context, "session_user_name");
	}

	public static boolean isLogin(Context context) {
		return PreferencesUtils.isLogin(context);
	}

	public static boolean isLoggedIn(Context context) {
		return PreferencesUtils.isLogin(context);
	}

	public static boolean isTempUser(Context context) {
		return PreferencesUtils.isTempUser(context);
	}

	public static UserResult getUser(Context context) {
		return PreferencesUtils.getSessionUser(context);
	}

	public static void saveUser(Context context, UserResult user) {
		PreferencesUtils.saveSessionUser(context, user);
	}

	public static void clearSession(Context context) {
		// Clears only the user. clearUserInfo below also clears the saved address.
		PreferencesUtils.clearSessionUser(context);
	}

	public static void clearUserInfo(Context context) {
		PreferencesUtils.clearSessionUser(context);
		PreferencesUtils.clearSessionAddress(context);
	}

	public static AddressResult getAddress(Context context) {
		return PreferencesUtils.getSessionAddress(context);
	}

	public static void saveAddress(Context context, AddressResult address) {
		PreferencesUtils.saveSessionAddress(context, address);
	}

	public static Integer getLastPayType(Context context) {
		return PreferencesUtils.getSessionPayType(context);
	}

	public static PayChannelResult getLastPayChannel(Context context) {
		return PreferencesUtils.getSessionPayChannel(context);
	}

	public static void savePayType(Context context, Integer payType, PayChannelResult payChannel) {
		// The pay type and its channel are saved together, so the two getters above stay
		// consistent.
		PreferencesUtils.saveSessionPayType(context, payType, payChannel);
	}

	public static void setNeedSetPassword(Context context, boolean need) {
		PreferencesUtils.setNeedUserPassword(context, need);
	}

	public static void saveAdvertJson(String json, Context context) {
		PreferencesUtils.saveDefaultAdvert(json, context);
	}

	public static void clearAdverts(Context context) {
		PreferencesUtils.clearDefaultAdvert(context);
	}

	public static void clearUser(Context context) {
		PreferencesUtils.clearSessionUser(context);
	}

	public static String getSessionValue(Context context, String key) {
		return getString(context, key);
	}

	public static void saveSession(Context context, String key, String value) {
		putString(context, key, value);
	}

	public static void setValue(Context context, String key, String value) {
		putString(context, key, value);
	}

	/** 会话标识: the signed-in user's token. */
	public static String getSessionKey(Context context) {
		return PreferencesUtils.getUserToken(context);
	}

	public static String getDeviceId(Context context) {
		// Passes through CommonUtils.getDeviceUuid, which returns the inherited getMid value.
		return CommonUtils.getDeviceUuid(context);
	}
}
