package com.ralvevo.jalsalia.trinea.cache;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 内存图片缓存 and what its users are told when an image has been loaded.
 */
public class ImageCache {

	public interface OnImageCallListener {
		void onImageLoaded(String imageUrl, Drawable drawable, View view);
	}
}
