/*
 * Share helpers built around one table of share types, where type i has platform id 1 << i.
 * getShareType maps an id back to its type, and getShareTypeMask ORs together the ids of a type
 * list. getWXImgData squeezes a bitmap under a byte limit, grayBmp makes a desaturated copy for
 * disabled icons, and isAppInstall asks PackageManager whether a package exists.
 */
package com.jalsalia.purchase.shareagent.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * 分享用的工具：分享平台id(掩码位)与分享类型的对应、平台掩码、微信缩略图压缩、置灰图标、应用是否安装.
 */
public class UtileTools {

	/** 分享平台id依次为1微信好友、2微信朋友圈、4QQ、8QQ空间、16新浪微博 **/
	private static final String[] SHARE_TYPES = {"weixinFriend", "weixinTimeline", "qq", "qzone", "weibo"};

	/**
	 * 分享平台id对应的分享类型，未知的id返回null.
	 */
	public static String getShareType(int appId) {
		for (int i = 0; i < SHARE_TYPES.length; i++) {
			// Only single-bit ids 1, 2, 4, 8 and 16 match; a combined mask such as 3 returns null.
			if (appId == 1 << i) {
				return SHARE_TYPES[i];
			}
		}
		return null;
	}

	/**
	 * 分享类型列表对应的平台掩码，列表为空时为0(显示默认的平台).
	 */
	public static int getShareTypeMask(List<String> shareTypes) {
		int mask = 0;
		if (shareTypes != null) {
			for (String type : shareTypes) {
				for (int i = 0; i < SHARE_TYPES.length; i++) {
					if (SHARE_TYPES[i].equals(type)) {
						// A duplicate type sets the same bit again, and an unknown type adds
						// nothing.
						mask |= 1 << i;
					}
				}
			}
		}
		return mask;
	}

	/**
	 * 压缩为不超过maxBytes的JPEG数据(微信缩略图限32K)，needRecycle时回收原图.
	 */
	public static byte[] getWXImgData(Bitmap bmp, boolean needRecycle, int maxBytes) {
		Bitmap scaled = bmp;
		byte[] data;
		int quality = 90;
		while (true) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			scaled.compress(Bitmap.CompressFormat.JPEG, quality, output);
			data = output.toByteArray();
			if (data.length <= maxBytes || scaled.getWidth() <= 1 || scaled.getHeight() <= 1) {
				break;
			}
			// Quality steps down 90, 70, 50, 30. After that, each dimension is halved and the
			// image is compressed at 30 again, until it fits or a side reaches 1, so a tiny image
			// can still exceed maxBytes.
			if (quality > 30) {
				quality -= 20;
			} else {
				Bitmap smaller = Bitmap.createScaledBitmap(scaled, scaled.getWidth() / 2, scaled.getHeight() / 2, true);
				// Intermediate copies are recycled here; the caller's bitmap is recycled only when
				// needRecycle is set.
				if (scaled != bmp) {
					scaled.recycle();
				}
				scaled = smaller;
			}
		}
		if (scaled != bmp) {
			scaled.recycle();
		}
		if (needRecycle) {
			bmp.recycle();
		}
		return data;
	}

	/**
	 * 置灰的图标(不可用的分享平台).
	 */
	public static Bitmap grayBmp(Bitmap bmp) {
		// The copy is ARGB_8888 at the source size, drawn through a zero-saturation filter; the
		// source bitmap is not changed.
		Bitmap gray = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(gray);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		canvas.drawBitmap(bmp, 0, 0, paint);
		return gray;
	}

	public static boolean isAppInstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
