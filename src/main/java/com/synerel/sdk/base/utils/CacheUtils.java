package com.synerel.sdk.base.utils;

import android.content.Context;
import android.os.Environment;

import com.synerel.sdk.base.BaseApplication;

import java.io.File;

public class CacheUtils {

	/**
	 * The app's external cache folder when the card is mounted, else its internal one, ending
	 * with a separator.
	 */
	public static String getUsableCacheDir() {
		Context context = BaseApplication.getAppContext();
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return dir.getAbsolutePath() + File.separator;
	}
}
