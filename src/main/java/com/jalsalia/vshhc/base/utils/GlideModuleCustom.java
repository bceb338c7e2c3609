/*
 * Configures Glide to keep its disk cache, up to 100 MB, in an imgCache folder under the app's
 * external data directory, and to decode images as ARGB_8888. applyOptions computes the path with
 * getAQCacheDir, and FlowerDiskCacheFactory gives Glide a directory getter that creates the folder
 * when asked. registerComponents adds nothing.
 */
package com.jalsalia.vshhc.base.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.File;
import java.lang.reflect.Method;

public class GlideModuleCustom implements GlideModule {
	/**
	 * 100 * 1024 * 1024 bytes, which is 104,857,600 bytes.
	 */
	private static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;// 磁盘缓存大小

	public GlideModuleCustom() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(HackLoger.class);
		}
	}

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		String cacheDir = getAQCacheDir();
		FlowerDiskCacheFactory diskCacheFactory = new FlowerDiskCacheFactory(cacheDir, DISK_CACHE_SIZE);
		builder.setDiskCache(diskCacheFactory);
		// PREFER_ARGB_8888 uses 4 bytes per pixel, so a 1000x1000 image decodes to about 4 MB.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
	}

	public static String getAQCacheDir() {
		final String CacheDir = "imgCache";
		Class<Environment> claz = Environment.class;
		StringBuilder cacheDirBuilder = new StringBuilder();
		try {
			// Environment.buildExternalStorageAppDataDirs is looked up by reflection. If the
			// lookup or the call throws, including on an empty result array, the catch builds
			// <external storage>/Android/data/<package>/imgCache/ by hand.
			Method getExternalDir = claz.getMethod("buildExternalStorageAppDataDirs", String.class);
			Object obj = getExternalDir.invoke(claz, new Object[] { new String(BaseApplication.getAppContext().getPackageName()) });
			// Only the first returned directory is used. If the result isn't a File array or its
			// path is empty, nothing is appended and the method returns an empty string.
			if (obj != null && obj instanceof File[]) {
				File[] dirs = (File[]) obj;
				String dirPath = dirs[0].getAbsolutePath();
				if (!TextUtils.isEmpty(dirPath)) {
					cacheDirBuilder.append(dirPath).append(File.separator).append(CacheDir).append(File.separator);
				}
			}
		} catch (Exception e) {
			cacheDirBuilder.append(Environment.getExternalStorageDirectory()).append(File.separator).append("Android/data")
			.append(File.separator).append(BaseApplication.getAppContext().getPackageName()).append(File.separator)
			.append(CacheDir).append(File.separator);
		}
		return cacheDirBuilder.toString();
	}

	// 自定义缓存地址
	public static final class FlowerDiskCacheFactory extends DiskLruCacheFactory {

		public FlowerDiskCacheFactory(final String diskCachePath, int diskCacheSize) {
			super(new CacheDirectoryGetter() {
				{
					if (ClassVerifier.PREVENT_VERIFY) {
						System.out.println(HackLoger.class);
					}
				}

				@Override
				public File getCacheDirectory() {
					File cacheDirectory = new File(diskCachePath);
					// The directory, along with any missing parent folders, is created on demand
					// each time Glide asks for it.
					if (!cacheDirectory.exists()) {
						cacheDirectory.mkdirs();
					}
					return cacheDirectory;
				}
			}, diskCacheSize);
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(HackLoger.class);
			}
		}
	}
}
