package com.prisavia.jalsalia.utility.imageutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Loads cached advert images from files.
 */
public class ImageUtils {

    /**
     * Returns null when the file is missing or is no image.
     */
    public static Bitmap getBitmapFromFile(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
