package com.prisavia.jalsalia.productdetail.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

/**
 * Implementers can decode a region from an image without loading the whole image into memory.
 */
public interface ImageRegionDecoder {

    /**
     * Initialise the decoder.
     *
     * @param context a context for initialising the decoder.
     * @param uri a URI pointing to the image to be loaded.
     * @return the dimensions of the full size image.
     * @throws Exception if initialisation fails.
     */
    Point init(Context context, Uri uri) throws Exception;

    /**
     * Decode a region of the image, with sub sampling.
     *
     * @param sRect the region to be loaded.
     * @param sampleSize sample size for sub-sampling.
     * @return the decoded region.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * @return a boolean indicating whether the decoder is ready.
     */
    boolean isReady();

    /**
     * Release the decoder.
     */
    void recycle();
}
