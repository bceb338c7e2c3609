package com.prisavia.jalsalia.activity;

import android.graphics.Bitmap;

import com.ralvevo.jalsalia.util.bitmap.AsyncImageLoader;

/**
 * Shows the picture of a text-and-picture message once it has loaded.
 */
public class InfoImageLoadCallback implements AsyncImageLoader.ImageCallback {

	private final InfoDetailActivity activity;

	public InfoImageLoadCallback(InfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String imageUrl) {
		if (bitmap != null) {
			activity.infoImage.setImageBitmap(bitmap);
		}
	}
}
