/*
 * Loads list images so that recycled rows never show another row's picture. loadBitmap tags the
 * view with its address and shows a cached bitmap at once, or else the placeholder. It then makes
 * a download task for a three-thread pool. The worker caches the result and posts it to the main
 * thread, which sets it only if the view's tag still equals that address. While stopped, new tasks
 * wait in held; this list and the flag are guarded by locking held. After destory, only cache hits
 * and the placeholder remain.
 */
package com.ralvevo.jalsalia.util.bitmap;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ralvevo.jalsalia.util.U;
import com.ralvevo.jalsalia.util.http.HTTPClientHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表图片加载: shows the placeholder, downloads the image on a worker thread (scaled to
 * VIEW_WIDTH when that is set), keeps it in a memory cache and sets it on the view if the view
 * still shows that address. stopDown holds new downloads (e.g. while a list is flung) until
 * startDonw.
 */
public class BitmapManager {

	/**
	 * Public target width; 0 or less keeps the original size, e.g. 360 on a 720-wide image scales
	 * by 0.5.
	 */
	public int VIEW_WIDTH = 0;

	private final MemoryCache cache = new MemoryCache();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Runnable> held = new ArrayList<Runnable>();
	private ExecutorService executor = Executors.newFixedThreadPool(3);
	private Bitmap placeholder;
	private boolean stopped = false;

	public void setPlaceholder(Bitmap placeholder) {
		this.placeholder = placeholder;
	}

	public void display(String url, ImageView imageView) {
		loadBitmap(url, imageView);
	}

	public void loadBitmap(final String url, final ImageView imageView) {
		// The tag is set before any early return, so an older download still pending for this view
		// will not overwrite it.
		imageView.setTag(url);
		Bitmap cached = url == null ? null : cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(placeholder);
		if (url == null) {
			return;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = download(url);
				// A failed download leaves the placeholder shown and caches nothing.
				if (bmp == null) {
					return;
				}
				cache.put(url, bmp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		};
		// Checking the flag and adding under the same lock as startDonw keeps a task from being
		// parked after the list was drained.
		synchronized (held) {
			if (stopped) {
				held.add(task);
				return;
			}
		}
		submit(task);
	}

	private Bitmap download(String url) {
		try {
			InputStream is = HTTPClientHelper.getInputStream(url);
			if (is == null) {
				return null;
			}
			Bitmap bmp = BitmapUtils.getCorrectBmp(U.openStream(is));
			if (bmp != null && VIEW_WIDTH > 0 && bmp.getWidth() > 0) {
				bmp = BitmapUtils.getScaleBitmap(bmp, (float) VIEW_WIDTH / bmp.getWidth());
			}
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	private void submit(Runnable task) {
		// Read once into a local because destory sets the field to null; after that, tasks are
		// silently dropped.
		ExecutorService ex = executor;
		if (ex != null && !ex.isShutdown()) {
			ex.submit(task);
		}
	}

	public void stopDown() {
		synchronized (held) {
			stopped = true;
		}
	}

	public void startDonw() {
		List<Runnable> tasks;
		synchronized (held) {
			stopped = false;
			// Copied and cleared under the lock, then submitted outside it.
			tasks = new ArrayList<Runnable>(held);
			held.clear();
		}
		for (Runnable task : tasks) {
			submit(task);
		}
	}

	public void destory() {
		synchronized (held) {
			held.clear();
		}
		if (executor != null) {
			// shutdownNow discards queued tasks and interrupts downloads in progress.
			executor.shutdownNow();
			executor = null;
		}
		cache.clear();
	}
}
