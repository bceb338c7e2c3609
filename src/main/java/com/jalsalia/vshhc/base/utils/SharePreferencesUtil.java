/*
 * Typed get and save helpers over one private SharedPreferences file, fetched from the application
 * context on every call. Each save opens its own editor and finishes with apply, so a following
 * get already sees the value while the disk write happens in the background.
 */
package com.jalsalia.vshhc.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsalia.vshhc.base.FlowerApplication;

/**
 * 应用的SharedPreferences读写，键见PreferencesConfig.
 */
public class SharePreferencesUtil {

    private static final String PREFERENCE_NAME = "huahaicang_preference";

    private static SharedPreferences getPreferences() {
        return FlowerApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        // Reading a key that was stored under another type throws ClassCastException, so each key
        // must keep a single type across these getters and savers.
        return getPreferences().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void saveBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static void saveInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return getPreferences().getLong(key, defValue);
    }

    public static void saveLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }
}
