package com.ralvevo.jalsalia.trinea.util;

/**
 * 图片工具 (util.bitmap.BitmapUtils under its other package).
 */
public class BitmapUtils extends com.ralvevo.jalsalia.util.bitmap.BitmapUtils {

	/** The image at url, or null when it can't be had. */
	public static android.graphics.Bitmap loadFromUrl(String url) {
		return com.ralvevo.jalsalia.util.U.getNetWorkBitmap(url);
	}
}
