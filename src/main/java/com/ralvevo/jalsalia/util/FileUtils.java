package com.ralvevo.jalsalia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件: a picked picture copied to a local file, and a picture scaled for showing.
 */
public class FileUtils {

	/**
	 * A local copy of what uri names (in the app's cache folder); null when it can't be read.
	 */
	public static String getFilePath(Context context, Uri uri) {
		try {
			InputStream is = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme())
					? com.ralvevo.jalsalia.util.http.HTTPClientHelper.getInputStream(uri.toString())
					: context.getContentResolver().openInputStream(uri);
			if (is == null) {
				return null;
			}
			File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(U.openStream(is));
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The bitmap scaled to 1/part of the screen's width, its proportions kept.
	 */
	public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int part) {
		if (bitmap == null || bitmap.getWidth() == 0 || part <= 0) {
			return bitmap;
		}
		int width = context.getResources().getDisplayMetrics().widthPixels / part;
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, Math.max(1, height), true);
	}
}
