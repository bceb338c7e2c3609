/*
 * Wraps a Glide RequestManager bound to an application, context, activity or support fragment, and
 * uses it to load a URL into an ImageView, a bitmap target or a downloaded file. The static cache
 * path and size are read by SDKGlideModule when Glide builds its disk cache. The reset methods
 * therefore only matter if they run before that first build. Each instance keeps its own
 * RequestManager, so loads through it follow the lifecycle of the object it was made with.
 */
package com.synerel.sdk.base.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.base.BaseApplication;

import java.io.File;

/**
 * Glide 图片加载
 * 
 */
public class GlideLoader {
	/**
	 * 缓存文件位置
	 * 外部存储下 .jalsalia/包名/ 目录
	 */
	public static  String mGlideCachePath = Environment.getExternalStorageDirectory() + File.separator + ".jalsalia"+File.separator + BaseApplication.getAppContext().getPackageName()+File.separator;
	/**
	 * 默认缓存大小（字节）
	 */
    public static final int DEFAULT_CACHE_MAX_SIZE = 308224000;
	/**
	 * Read by SDKGlideModule.applyOptions, and measured in bytes; it starts at
	 * DEFAULT_CACHE_MAX_SIZE.
	 */
	public static int mGlideCacheMaxSize = DEFAULT_CACHE_MAX_SIZE;
	/**
	 * Set by whichever constructor ran; Glide.with ties the requests made through it to that
	 * object's lifecycle.
	 */
	private RequestManager glideRequest;
	/**
	 * 重新切换glide缓存路径
	 * @param cachepath
	 */
	public static void resetCachePathConfig(String cachepath){
		// Only the static field changes; a disk cache Glide has already built keeps the directory
		// it was given.
		mGlideCachePath = cachepath;
	}
	
	/**
	 * 重新设置glide缓存大小
	 * @param cacheSize
	 */
	public static void resetCacheSizeConfig(int cacheSize){
		mGlideCacheMaxSize = cacheSize;
	}
	/**
	 * 使用app 初始化 
	 */
	public GlideLoader(Application context){
		glideRequest = Glide.with(context);
	}
	public GlideLoader(Context context){
		glideRequest = Glide.with(context);
	}
	public GlideLoader(Activity context){
		glideRequest = Glide.with(context);
	}

	public GlideLoader(Fragment context){
		glideRequest = Glide.with(context);
	}

	/**
	 * 
	 * @param imgUrl
	 * @param defaultImgResID 异常、占位 图资源ID
	 * @param isNeedCrossFade 是否需要仿移动淡入淡出
	 * @param imageView
	 */
	public void loadIntoImageViewAsyn( String imgUrl,int defaultImgResID ,boolean isNeedCrossFade, ImageView imageView){
		// The view must already have layout params. A WRAP_CONTENT height is changed in place to
		// MATCH_PARENT before loading, while fixed heights and MATCH_PARENT stay as they are.
		if(imageView.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			imageView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		if(isNeedCrossFade){
			// The same resource serves as both placeholder and error image; the two branches
			// differ only by crossFade.
			glideRequest.load(imgUrl).centerCrop().crossFade().placeholder(defaultImgResID).error(defaultImgResID).into(imageView);
		}else{
			glideRequest.load(imgUrl).centerCrop().placeholder(defaultImgResID).error(defaultImgResID).into(imageView);
		}
	}
	
	public void loadAsBitmapAsyn( String imgUrl,int defaultImgResID,SimpleTarget<Bitmap> asyncBitmapService){
		// Unlike the ImageView load, no centerCrop or error image is applied here, and the decoded
		// Bitmap goes to the given target.
		glideRequest.load(imgUrl).asBitmap().placeholder(defaultImgResID).into(asyncBitmapService);
	}
	
	public void loadAsFileAsyn( String imgUrl, SimpleTarget<File> downloadFileService){
		// downloadOnly fetches the source into Glide's disk cache and passes the cached File to
		// the target.
		glideRequest.load(imgUrl).downloadOnly(downloadFileService);
	}
	
	public RequestManager getGlideRequestManager(){
		return glideRequest;
	}

	public void setCachePath(String diskCachePath){
	}
	/**
	 * glide 提供缓存文件工厂 初始化时候使用
	 *
	 */
	public static final class SDKDiskCacheFactory extends DiskLruCacheFactory {
		/**
		 * The directory is looked up only when Glide asks for it, and is created with its parents
		 * if absent; diskCacheSize caps the cache in bytes.
		 */
		public SDKDiskCacheFactory(final String diskCachePath, int diskCacheSize) {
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
