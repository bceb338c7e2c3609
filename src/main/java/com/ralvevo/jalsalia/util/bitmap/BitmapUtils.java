/*
 * Static bitmap helpers used by the image loaders: reading a stream into bytes, decoding with one
 * reduced-size retry, uniform scaling, recycling bitmaps held through references in a map, and
 * saving as JPEG.
 */
package com.ralvevo.jalsalia.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.util.Map;

/**
 * 图片工具: 字节转图片, 缩放, 回收, 保存
 */
public class BitmapUtils {

	/**
	 * Reads until end of stream; the stream is not closed here, so the caller still owns it.
	 */
	public static byte[] readStream(InputStream inputStream) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	public static Bitmap decodeBytes(byte[] data) {
		return getCorrectBmp(data);
	}

	public static Bitmap getCorrectBmp(byte[] data) {
		// ARGB_8888 costs 4 bytes per pixel, which is what makes the out-of-memory retry
		// worthwhile.
		return getCorrectBmp(data, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Decodes the bytes; when memory runs short it tries again at half size. Null when the bytes
	 * are no image.
	 */
	public static Bitmap getCorrectBmp(byte[] data, Bitmap.Config config) {
		// Null or empty input returns null without calling the decoder.
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		try {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (OutOfMemoryError e) {
			// A sample size of 2 halves both sides, a quarter of the pixels: 2000x1500 decodes as
			// 1000x750.
			options.inSampleSize = 2;
			try {
				return BitmapFactory.decodeByteArray(data, 0, data.length, options);
			} catch (OutOfMemoryError e2) {
				// A second failure returns null, the same result as bytes that are not an image.
				return null;
			}
		}
	}

	/**
	 * The bitmap scaled by scale in both directions; the bitmap itself for a scale of 0 or less.
	 */
	public static Bitmap getScaleBitmap(Bitmap bmp, float scale) {
		if (bmp == null || scale <= 0) {
			return bmp;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// Filtering is on for smoother scaling; e.g. 720x480 at 0.5 gives 360x240.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	public static void recycleAllBitmap(Map<String, ? extends Reference<Bitmap>> cache) {
		recycleBitmaps(cache);
	}

	public static void recycleBitmaps(Map<String, ? extends Reference<Bitmap>> map) {
		if (map == null) {
			return;
		}
		// Locks the map itself, so code that also locks it while adding entries waits until
		// recycling is done.
		synchronized (map) {
			for (Reference<Bitmap> ref : map.values()) {
				// Cleared references give null and are skipped.
				Bitmap bmp = ref == null ? null : ref.get();
				if (bmp != null && !bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			// Emptied so no entry is left pointing at a recycled bitmap.
			map.clear();
		}
	}

	/**
	 * 保存图片到手机中: filename.jpg in the app's pictures folder.
	 */
	public static void saveBitmap(Context context, Bitmap bitmap, String filename) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, filename + ".jpg"));
			// Quality 100; JPEG drops any transparency, and an existing file of that name is
			// overwritten.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			// Failure is only printed; the caller is not told the file was not written.
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
