package com.ralvevo.jalsalia.util;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import android.graphics.Bitmap;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.prisavia.jalsalia.common.Config;
import com.prisavia.jalsalia.util.FileHelper;
import com.prisavia.jalsalia.util.StringHelper;
import com.prisavia.jalsalia.util.Utils;
import com.ralvevo.jalsalia.util.bitmap.BitmapUtils;
import com.ralvevo.jalsalia.util.bitmap.FileCache;
import com.ralvevo.jalsalia.util.http.HTTPClientHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 常用工具: 图片加载, 网络, 流, 已售数量缓存 (the program's Utils with the older short name and members).
 */
public class U extends Utils {

	// 商品ID -> 已售数量
	private static final HashMap<String, String> buyNums = new HashMap<String, String>();

	public static String getBuyNum(String pid) {
		synchronized (buyNums) {
			return buyNums.get(pid);
		}
	}

	public static void putBuyNum(String pid, String num) {
		synchronized (buyNums) {
			buyNums.put(pid, num);
		}
	}

	/**
	 * Loads an image given as a resized address and its source address (the two halves of
	 * ImageUrlFactory's "resized@source" form): the source is fetched when the resized one fails;
	 * animation (an animation resource) plays when the image arrives.
	 */
	public static void loadImage(AQuery aq, Context context, String url, final String backupUrl,
			final int defaultImage, final int animation) {
		if (isNull(url) || isNull(backupUrl) || backupUrl.equals(url)) {
			loadImage(aq, context, isNull(url) ? backupUrl : url, defaultImage, animation);
			return;
		}
		aq.image(url, true, true, 0, defaultImage, new BitmapAjaxCallback() {
			@Override
			protected void callback(String u, ImageView iv, android.graphics.Bitmap bm, AjaxStatus status) {
				if (bm == null && iv != null) {
					new AQuery(iv.getContext()).id(iv).image(backupUrl, true, true, 0, defaultImage, null, animation);
				} else {
					super.callback(u, iv, bm, status);
					if (iv != null && animation != 0) {
						iv.startAnimation(AnimationUtils.loadAnimation(iv.getContext(), animation));
					}
				}
			}
		});
	}

	public static boolean isSDCardAvaiable() {
		return FileHelper.isSDCardAvaiable();
	}

	public static int convertToPx(float density, int dp) {
		return (int) (dp * density + 0.5f);
	}

	public static String inputStream2String(InputStream is) throws IOException {
		return StringHelper.inputStream2String(is);
	}

	/**
	 * Reads the whole stream and closes it.
	 */
	public static byte[] openStream(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			is.close();
		}
		return out.toByteArray();
	}

	/**
	 * The image at url, or null when it can't be had.
	 */
	public static Bitmap getNetWorkBitmap(String url) {
		try {
			InputStream is = HTTPClientHelper.getInputStream(url);
			return is == null ? null : BitmapUtils.getCorrectBmp(openStream(is));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 保存启动图片: the image at url, as "welcome_image_full_name" in the images folder.
	 */
	public static void saveImg(Context context, String url) {
		Bitmap bmp = getNetWorkBitmap(url);
		if (bmp != null) {
			com.ralvevo.jalsalia.util.FileHelper.saveFile(bmp, "welcome_image_full_name",
					new FileCache(context, Config.imagesPath).getFileSavePath());
		}
	}

	/**
	 * 下载仓库数据: keeps the JSON at url as "warehouse_new_json" and its version as
	 * "WarehouseVersion"; nothing changes when the download fails.
	 */
	public static void downloadWareHouse(Context context, String url, int version) {
		try {
			String json = HTTPClientHelper.getString(url);
			if (!isNull(json)) {
				PreferencesUtils.addConfigInfo(context, "warehouse_new_json", json);
				PreferencesUtils.addConfigIntInfo(context, "WarehouseVersion", version);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the image into the view, showing the default image until it comes.
	 */
	public static void loadImage(ImageView imageView, String url, int defaultImage) {
		loadImage(new AQuery(imageView), imageView.getContext(), url, defaultImage);
	}
}
