package com.ralvevo.jalsalia.trinea.cache;

import android.view.View;

/**
 * SD卡图片缓存 and what its users are told when an image file has been loaded.
 */
public class ImageSDCardCache {

	public interface OnImageSDCallListener {
		void onImageLoaded(String imagePath, String status, View view);
	}
}
