package com.ralvevo.jalsalia.util.bitmap;

import android.content.Context;

/**
 * 图片缓存目录 (a FileCache folder, by its path).
 */
public class BitmapCacheDir extends FileCache {

	public BitmapCacheDir(Context context, String dir) {
		super(context, dir);
	}

	public String getPath() {
		return getFileSavePath();
	}
}
