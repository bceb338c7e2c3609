/*
 * Loads images for views and reports the outcome to a callback. DisplayImage tags the view with
 * its address. On a cache hit it sets the bitmap and calls the callback with true right away, on
 * the caller's thread. Otherwise it shows the default resource and downloads on a three-thread
 * pool. The worker caches any bitmap and posts to the main thread, which sets the image only if
 * the view's tag still matches. It then tells the callback whether the load worked. After destory,
 * DisplayImage shows only cached bitmaps or the default, and no callback is made for misses.
 */
package com.ralvevo.jalsalia.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ralvevo.jalsalia.util.U;
import com.ralvevo.jalsalia.util.http.HTTPClientHelper;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: shows the default image, loads the image on a worker thread (kept in memory, and
 * scaled to the given width once setScale was called) and tells the callback on the main thread
 * whether it came.
 */
public class ImageLoader {

	public interface DownImageCallback {
		void downCallback(String url, boolean status);
	}

	private final Context context;
	/**
	 * Used only after setScale and only when greater than 0.
	 */
	private final int width;
	private final int defaultImage;
	private final MemoryCache cache = new MemoryCache();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private boolean scale = false;

	public ImageLoader(Context context, int width, int defaultImage) {
		this.context = context;
		this.width = width;
		this.defaultImage = defaultImage;
	}

	public void setScale() {
		scale = true;
	}

	public void DisplayImage(final String url, final ImageView imageView, final DownImageCallback callback) {
		imageView.setTag(url);
		// A null address skips the cache; the download then yields null and the callback gets
		// false.
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			if (callback != null) {
				callback.downCallback(url, true);
			}
			return;
		}
		imageView.setImageResource(defaultImage);
		// After destory no task runs, so the callback is never called for this address.
		if (executor == null) {
			return;
		}
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = download(url);
				if (bmp != null) {
					cache.put(url, bmp);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bmp != null && url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bmp);
						}
						if (callback != null) {
							// Called for every finished load, including ones whose view has since
							// been reused for another address.
							callback.downCallback(url, bmp != null);
						}
					}
				});
			}
		});
	}

	private Bitmap download(String url) {
		try {
			InputStream is = url == null ? null : HTTPClientHelper.getInputStream(url);
			if (is == null) {
				return null;
			}
			Bitmap bmp = BitmapUtils.getCorrectBmp(U.openStream(is));
			if (bmp != null && scale && width > 0 && bmp.getWidth() > 0) {
				// e.g. width 480 on a 960-wide bitmap scales by 0.5.
				bmp = BitmapUtils.getScaleBitmap(bmp, (float) width / bmp.getWidth());
			}
			return bmp;
		} catch (Exception e) {
			// Any exception becomes null, which the callback sees as false.
			return null;
		}
	}

	public void destory() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		cache.clear();
	}

	/**
	 * Unlike destory, the pool keeps running.
	 */
	public void clearCache() {
		cache.clear();
	}
}
