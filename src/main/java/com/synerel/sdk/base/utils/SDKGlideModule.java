/*
 * Points Glide's disk cache at the directory and byte limit held in GlideLoader's static fields,
 * and gives Glide its own view tag id. Glide calls applyOptions while building its single
 * instance, so GlideLoader's values must be set before that.
 */
package com.synerel.sdk.base.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.synerel.sdk.base.R;

import java.io.File;

/**
 * Glide配置，缓存目录和缓存大小
 * 需要再在AndroidManifest.xml中配置
 * glide Manifest xml添加
 * 	<meta-data
 * 			android:name="com.synerel.sdk.base.utils.SDKGlideModule"
 * 			android:value="GlideModule" />
 * 
 */
public class SDKGlideModule implements GlideModule {

	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// The static path and size are copied at this moment, so later calls to GlideLoader's
		// reset methods do not reach this cache.
		SDKCacheDiskCacheFactory sdkCacheDiskCacheFactory = new SDKCacheDiskCacheFactory(GlideLoader.mGlideCachePath, GlideLoader.mGlideCacheMaxSize);
		builder.setDiskCache(sdkCacheDiskCacheFactory);
		// Glide keeps its request on each view under this id, which leaves the view's plain tag
		// free for app code.
		ViewTarget.setTagId(R.id.glide_tag_id);
	}

	/**
	 * No components are registered, so Glide's defaults stay in use.
	 */
	@Override
	public void registerComponents(Context context, Glide glide) {
	}
	/**
	 * GlideLoader同命名，替换Glide初始化编译缓存文件使用
	 * 
	 */
	public static final class SDKCacheDiskCacheFactory extends DiskLruCacheFactory {
		/**
		 * The directory is created with its parents on first lookup if it does not yet exist.
		 */
		public SDKCacheDiskCacheFactory(final String diskCachePath, int diskCacheSize) {
			super(new CacheDirectoryGetter() {
				@Override
				public File getCacheDirectory() {
					File cacheDirectory = new File(diskCachePath);
					if(!cacheDirectory.exists()){
						cacheDirectory.mkdirs();
					}
					return cacheDirectory;
				}
			}, diskCacheSize);
		}
	}
}
