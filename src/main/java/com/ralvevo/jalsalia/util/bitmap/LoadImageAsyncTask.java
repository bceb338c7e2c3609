/*
 * Downloads one image on a background thread, decodes it and scales it on the UI thread before
 * handing it to a callback. The callback's beforeImageLoad runs in onPreExecute, doInBackground
 * fetches and decodes the bytes, and onPostExecute passes the result to setImage. Any failure
 * during the download becomes a null bitmap rather than an exception.
 */
package com.ralvevo.jalsalia.util.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.prisavia.jalsalia.util.log.LogCat;
import com.ralvevo.jalsalia.util.U;
import com.ralvevo.jalsalia.util.http.HTTPClientHelper;
import com.ralvevo.jalsalia.view.ToastManager;

public class LoadImageAsyncTask extends AsyncTask<String, Object, Bitmap> {

	public interface LoadImageCallBack {

		public void beforeImageLoad();

		public void afterImageLoad(Bitmap bits);
	}

	private String url;
	private float scale;
	private LoadImageCallBack mLoadImageCallBack;
	private Context LoadImageAsyncTaskContext;

	/**
	 * The URL comes from here; the varargs given to execute are ignored by doInBackground.
	 */
	public LoadImageAsyncTask(Context context, String url, float scale, LoadImageCallBack mLoadImageCallBack) {

		this.url = url;
		this.scale = scale;
		this.mLoadImageCallBack = mLoadImageCallBack;
		LoadImageAsyncTaskContext = context;
	}

	@Override
	protected void onPreExecute() {

		super.onPreExecute();
		mLoadImageCallBack.beforeImageLoad();
	}

	@Override
	protected Bitmap doInBackground(String... params) {

		Bitmap bits = null;
		LogCat.i(this.getClass().getName(), "URL->" + url);
		try {
			// Exceptions and Errors such as OutOfMemoryError are only logged, and null is
			// returned.
			byte[] imageData = U.openStream(HTTPClientHelper.getInputStream(url));
			if (imageData != null) {
				bits = BitmapUtils.getCorrectBmp(imageData);
			}
		} catch (Exception e) {
			LogCat.i(this.getClass().getName(), "Exception->" + e.getMessage());
		} catch (Error e) {
			LogCat.i(this.getClass().getName(), "Error->" + e.getMessage());
		}
		return bits;
	}

	@Override
	protected void onPostExecute(Bitmap result) {

		super.onPostExecute(result);
		setImage(result, scale, url, mLoadImageCallBack);

	}

	/**
	 * afterImageLoad is called only when url is non-null and scale > 0. With scale <= 0 there is
	 * no callback at all, and the decoded bitmap is recycled.
	 */
	private void setImage(Bitmap bits, float scale, String url, LoadImageCallBack mLoadImageCallBack) {

		Bitmap newbits = null;
		if (url != null) {
			try {
				if (scale > 0) {
					if (bits == null) {
						mLoadImageCallBack.afterImageLoad(null);
						return;
					}

					// scale is the target width in pixels
					Matrix matrix = new Matrix();
					// Example: scale 300 and width 600 give a factor of 0.5, so a 600x400 bitmap
					// becomes 300x200.
					float scaleFactor = scale / bits.getWidth();
					matrix.postScale(scaleFactor, scaleFactor);
					newbits = Bitmap.createBitmap(bits, 0, 0, bits.getWidth(), bits.getHeight(), matrix, true);
					if (newbits != null) {
						mLoadImageCallBack.afterImageLoad(newbits);
					}
				}
				// createBitmap may return the source itself when nothing changes, such as a factor
				// of 1, so the identity check keeps the bitmap handed to the callback from being
				// recycled.
				if (newbits != bits && bits != null && !bits.isRecycled()) {
					bits.recycle();
				}
			} catch (Exception e) {
				// Failures during scaling are shown to the user as a toast instead of being
				// thrown.
				ToastManager.show(LoadImageAsyncTaskContext, "Exception->" + e.getMessage());
			} catch (Error e) {
				ToastManager.show(LoadImageAsyncTaskContext, "Error->" + e.getMessage());
			}
		}
	}

}
