package com.ralvevo.jalsalia.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.prisavia.jalsalia.util.log.LogCat;
import com.ralvevo.jalsalia.util.U;
import com.ralvevo.jalsalia.util.http.HTTPClientHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images off the main thread and keeps them in memory: loadDrawable answers a bitmap already
 * loaded at once, else null, and hands the bitmap to the callback on the main thread once it has
 * arrived.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		public void imageLoaded(Bitmap bitmap, String imageUrl);
	}

	private final MemoryCache cache = new MemoryCache();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService pool = Executors.newFixedThreadPool(3);

	public Bitmap loadDrawable(Context context, final String imageUrl, final ImageCallback callback) {
		if (imageUrl == null || imageUrl.length() == 0) {
			return null;
		}
		Bitmap cached = cache.get(imageUrl);
		if (cached != null) {
			return cached;
		}
		if (pool.isShutdown()) {
			return null;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					byte[] data = U.openStream(HTTPClientHelper.getInputStream(imageUrl));
					if (data != null) {
						bitmap = BitmapUtils.getCorrectBmp(data);
					}
				} catch (Exception e) {
					LogCat.i(AsyncImageLoader.class.getName(), "Exception->" + e.getMessage());
				} catch (Error e) {
					LogCat.i(AsyncImageLoader.class.getName(), "Error->" + e.getMessage());
				}
				if (bitmap != null) {
					cache.put(imageUrl, bitmap);
				}
				final Bitmap loaded = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null) {
							callback.imageLoaded(loaded, imageUrl);
						}
					}
				});
			}
		});
		return null;
	}

	/** Stops the loads still waiting and drops the cached bitmaps. */
	public void destory() {
		pool.shutdownNow();
		cache.clear();
	}
}
