/*
 * Stores strings and CacheModel objects in one private SharedPreferences file, turning models into
 * JSON with Gson on write and back into objects on read. Each new instance opens
 * virtual_sale_preference_v2 and clears virtual_sale_preference, so anything left under the older
 * name is dropped. Writes use commit, which blocks until the data is saved. Most failures are
 * caught and swallowed, so callers get an empty string, null or zero instead of an exception.
 */
package com.jalsalia.vshhc.sale.virtualSaleCp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Map;

public class FileCache implements ICacheAware {

	final String TAG = FileCache.class.getSimpleName();
	private final SharedPreferences mSharedPreferences;
	private static final String SHARE_PREFERENCE_NAME = "virtual_sale_preference";
	private static final String SHARE_PREFERENCE_NAME_V2 = "virtual_sale_preference_v2";

	public FileCache(Context context) {
		mSharedPreferences = context.getSharedPreferences(
				SHARE_PREFERENCE_NAME_V2, Context.MODE_PRIVATE);
		clearV1Xml(context);
	}

	@Override
	public String getString(String key) {
		// A missing key reads as an empty string.
		return mSharedPreferences.getString(key, "");
	}

	@Override
	public void putString(String key, String value) {
		try {
			mSharedPreferences.edit().putString(key, value).commit();
		} catch (Exception e) {
		}
	}

	@Override
	public CacheModel getCp(String key) {
		String str = getString(key);
		if (!TextUtils.isEmpty(str)) {
			try {
				CacheModel m = new Gson().fromJson(str, CacheModel.class);
				return m;
			} catch (Exception e) {

			}
		}
		// Both empty stored text and JSON that Gson cannot parse end up here as null.
		return null;
	}

	@Override
	public void putCp(String key, CacheModel cp) {
		try {
			String str = new Gson().toJson(cp);
			putString(key, str);
		} catch (Exception e) {
			System.out.println("e--->" + e.getMessage());
		}
	}

	@Override
	public String remove(String key) {
		String str = null;
		try {
			if (mSharedPreferences.contains(key)) {
				str = mSharedPreferences.getString(key, "");
				mSharedPreferences.edit().remove(key).commit();
			}
		} catch (Exception e) {
		}
		// Null when the key was absent, otherwise the value it held before removal.
		return str;
	}

	@Override
	public boolean contains(String key) {
		return mSharedPreferences.contains(key);
	}

	@Override
	public void clear() {
		try {
			mSharedPreferences.edit().clear().commit();
		} catch (Exception e) {
		}
	}

	@Override
	public int size() {
		int size = 0;
		try {
			Map<String, ?> map = mSharedPreferences.getAll();
			size = map.size();
		} catch (Exception e) {
		}
		return size;
	}

	/**
	 * 清除老的xml
	 */
	private void clearV1Xml(Context context) {
		try {
			SharedPreferences p = context.getSharedPreferences(
					SHARE_PREFERENCE_NAME, Context.MODE_PRIVATE);
			if (p != null) {
				p.edit().clear().commit();
			}
		} catch (Throwable te) {
		}
	}

}
