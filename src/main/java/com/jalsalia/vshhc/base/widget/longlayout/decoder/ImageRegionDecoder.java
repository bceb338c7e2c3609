package com.jalsalia.vshhc.base.widget.longlayout.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Implementers can use an arbitrary method to initialise a decoder and load regions from an image file given its URI.
 * This can be used to load files that BitmapRegionDecoder cannot handle.
 */
public interface ImageRegionDecoder {
	/**
	 * Returns the image's full size in pixels; it must succeed before decodeRegion is used.
	 */
	Point init(Context context, Uri uri) throws Exception;
	/**
	 * sRect is in source-image pixels, and sampleSize shrinks the returned bitmap.
	 */
	Bitmap decodeRegion(Rect sRect, int sampleSize);
	boolean isReady();
	void recycle();
}
