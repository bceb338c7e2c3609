/*
 * Contract for decoding pieces of a large image: init opens the Uri and reports its full
 * dimensions, then decodeRegion reads rectangles at a sample size until recycle.
 */
package com.prisavia.jalsalia.ui.widget.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

public interface ImageRegionDecoder {

    Point init(Context context, Uri uri) throws Exception;

    Bitmap decodeRegion(Rect sRect, int sampleSize);

    boolean isReady();

    void recycle();

}
