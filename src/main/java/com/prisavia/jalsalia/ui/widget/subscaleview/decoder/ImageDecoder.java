/*
 * Contract for decoding a whole image from a Uri into one Bitmap, with any failure thrown to the
 * caller.
 */
package com.prisavia.jalsalia.ui.widget.subscaleview.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public interface ImageDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
