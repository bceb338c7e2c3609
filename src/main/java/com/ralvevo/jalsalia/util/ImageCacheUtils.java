package com.ralvevo.jalsalia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralvevo.jalsalia.common.AppConfig;
import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.util.bitmap.BitmapCacheDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片缓存: bitmap and bytes of a file, and emptying the adverts' image cache.
 */
public class ImageCacheUtils {

	public static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The file's bytes, or null when it can't be read.
	 */
	public static byte[] readBytes(String filePath) {
		try {
			return U.openStream(new FileInputStream(filePath));
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap decodeFile(String filePath) {
		return BitmapFactory.decodeFile(filePath);
	}

	/**
	 * Deletes the images kept in the adverts' cache folder.
	 */
	public static void clearCache() {
		File[] files = new File(new BitmapCacheDir(BaseApplication.getInstance(), AppConfig.IMAGE_CACHE_DIR).getPath())
				.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/** The file name an image address is cached under (its last path part). */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		int i = url.lastIndexOf('/');
		return i >= 0 ? url.substring(i + 1) : url;
	}

	/** Saves the bitmap into dir, named by getFileName(url); nothing for a null bitmap. */
	public static void saveImage(Bitmap bitmap, String url, String dir) {
		if (bitmap == null || getFileName(url) == null) {
			return;
		}
		try {
			java.io.FileOutputStream out = new java.io.FileOutputStream(new File(dir, getFileName(url)));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
