package com.prisavia.jalsalia.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.File;

/**
 * Bitmaps from a Base64 text (e.g. the verify code image) or a file.
 */
public class ImageUtils {

	/**
	 * Null when the text is empty or no image.
	 */
	public static Bitmap base64ToBitmap(String base64) {
		if (base64 == null || base64.length() == 0) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Null when the file is missing or no image.
	 */
	public static Bitmap getBitmapFromFile(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
