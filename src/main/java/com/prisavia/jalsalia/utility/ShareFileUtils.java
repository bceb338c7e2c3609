/*
 * Supplies a local image path for sharing: an existing cache file if one is given, otherwise a
 * logo JPEG kept in the Glide cache folder. The logo is written once and reused while that file
 * exists.
 */
package com.prisavia.jalsalia.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.base.utils.GlideLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ShareFileUtils {

    public static String getShareFile(Context context, File cacheFile) {
        String filePath;
        if (cacheFile != null && cacheFile.exists()) {
            filePath = cacheFile.getAbsolutePath();
        } else {
            // The name is appended straight to the cache path, so that path must end with a
            // separator for the file to land inside the folder.
            filePath = GlideLoader.mGlideCachePath + "icon.jpg";
            File bmpFile = new File(filePath);
            if (!bmpFile.exists()) {
                // The path is returned even when writing the logo fails, so callers may get a path
                // with no file behind it.
                filePath = saveDefaultBitmapFile(context, filePath);
            }
        }
        return filePath;
    }

    private static String saveDefaultBitmapFile(Context context, String filePath) {
        BitmapDrawable icon = (BitmapDrawable) ContextCompat.getDrawable(context, R.mipmap.logo);
        if (icon == null || icon.getBitmap() == null) {
            return filePath;
        }

        Bitmap map = icon.getBitmap();
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(filePath);
            // Writes the logo as JPEG at quality 100 into the opened file.
            map.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return filePath;
    }
}
