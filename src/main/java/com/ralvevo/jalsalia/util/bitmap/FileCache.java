package com.ralvevo.jalsalia.util.bitmap;

import android.content.Context;

import com.prisavia.jalsalia.util.FileHelper;

import java.io.File;

/**
 * 文件缓存目录: dir under the SD card when one is mounted, else under the app's cache folder.
 */
public class FileCache {

	private final File cacheDir;

	public FileCache(Context context, String dir) {
		if (FileHelper.isSDCardAvaiable()) {
			cacheDir = new File(FileHelper.getSdCardDir(), dir);
		} else {
			cacheDir = new File(context.getCacheDir(), dir);
		}
		cacheDir.mkdirs();
	}

	public String getFileSavePath() {
		return cacheDir.getPath();
	}
}
