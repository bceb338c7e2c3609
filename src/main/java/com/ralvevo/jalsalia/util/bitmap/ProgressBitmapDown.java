/*
 * startDown starts a new thread per call rather than using the inherited pool or cache. The thread
 * downloads and scales the picture, then posts the result to the main thread. latest maps each
 * holder to the token of its most recent request. A result whose token is no longer current is
 * dropped, so a reused row shows only its newest picture. On success or failure the progress bar
 * and text views are hidden.
 */
package com.ralvevo.jalsalia.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralvevo.jalsalia.util.U;
import com.ralvevo.jalsalia.util.http.HTTPClientHelper;

import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 带进度的图片下载 (the same as ProgressBitmap, under the name the purchase lists use). startDown
 * shows the loading image and the progress views until the picture has arrived, then the picture
 * (scaled to the view width), or the fail image when it can't be had.
 */
public class ProgressBitmapDown extends ProgressBitmap {

	private int loadingRes;
	private int failRes;
	private Handler handler;
	/**
	 * Weak keys let holders of discarded rows be collected despite this map.
	 */
	private final Map<DownViewHolder, Object> latest = new WeakHashMap<DownViewHolder, Object>();

	/**
	 * Leaves loadingRes, failRes and VIEW_WIDTH at 0, so pictures are not scaled.
	 */
	public ProgressBitmapDown() {
		this.handler = new Handler(Looper.getMainLooper());
	}

	public ProgressBitmapDown(int loadingRes, int failRes, Context context, int viewWidth) {
		this.loadingRes = loadingRes;
		this.failRes = failRes;
		this.handler = new Handler(context.getMainLooper());
		VIEW_WIDTH = viewWidth;
	}

	public void startDown(final String url, final DownViewHolder holder) {
		final Object token = new Object();
		latest.put(holder, token);
		// imageView must be set on the holder; progressBar and textView may be null.
		holder.imageView.setImageResource(loadingRes);
		if (holder.progressBar != null) {
			holder.progressBar.setVisibility(View.VISIBLE);
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap bmp = null;
				try {
					InputStream is = url == null ? null : HTTPClientHelper.getInputStream(url);
					if (is != null) {
						bmp = BitmapUtils.getCorrectBmp(U.openStream(is));
					}
					// e.g. VIEW_WIDTH 300 on a 600-wide picture scales by 0.5.
					if (bmp != null && VIEW_WIDTH > 0 && bmp.getWidth() > 0) {
						bmp = BitmapUtils.getScaleBitmap(bmp, (float) VIEW_WIDTH / bmp.getWidth());
					}
				} catch (Exception e) {
					bmp = null;
				}
				final Bitmap loaded = bmp;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A newer startDown for this holder replaced the token, so this result is
						// stale.
						if (latest.get(holder) != token) {
							return;
						}
						if (loaded != null) {
							holder.imageView.setImageBitmap(loaded);
						} else {
							holder.imageView.setImageResource(failRes);
						}
						if (holder.progressBar != null) {
							holder.progressBar.setVisibility(View.GONE);
						}
						if (holder.textView != null) {
							holder.textView.setVisibility(View.GONE);
						}
					}
				});
			}
		}.start();
	}
}
