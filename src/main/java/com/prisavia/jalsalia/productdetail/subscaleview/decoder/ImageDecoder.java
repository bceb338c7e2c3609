package com.prisavia.jalsalia.productdetail.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Implementers can decode an image into a bitmap.
 */
public interface ImageDecoder {

    /**
     * Decode an image into a bitmap.
     *
     * @param context a context for creating the bitmap.
     * @param uri a URI representing the image.
     * @return the decoded bitmap.
     * @throws Exception if an error occurs during decoding.
     */
    Bitmap decode(Context context, Uri uri) throws Exception;
}
