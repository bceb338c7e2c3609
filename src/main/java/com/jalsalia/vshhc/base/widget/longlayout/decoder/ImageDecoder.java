package com.jalsalia.vshhc.base.widget.longlayout.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Implementers can create an image from a URI using a custom approach e.g. loading from a database.
 */
public interface ImageDecoder {
	/**
	 * Decodes the whole image at uri; any failure is thrown to the caller.
	 */
	Bitmap decode(Context context, Uri uri) throws Exception;
}
