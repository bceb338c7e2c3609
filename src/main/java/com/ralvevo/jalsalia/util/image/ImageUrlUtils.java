package com.ralvevo.jalsalia.util.image;

import com.ralvevo.jalsalia.util.factory.ImageUrlFactory;

/**
 * 图片地址 (ImageUrlFactory's "resized@source" address for an image and a quality).
 */
public class ImageUrlUtils {

	public static String getImageUrl(String url, int qua) {
		return ImageUrlFactory.notify(url, qua);
	}
}
