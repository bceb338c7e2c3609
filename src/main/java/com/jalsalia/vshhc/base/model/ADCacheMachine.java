/*
 * Caches images as PNG files in a fixed hhc/splash folder under external storage, naming each file
 * after the last path segment of its URL. saveToDisk(Bitmap, String), picExits(String) and
 * getPicPath derive that name with filterFilePath, but decodeBitmap(String) takes an
 * already-derived name, so to read an image back a caller passes filterFilePath's result, not the
 * URL. Write failures are printed and swallowed, so a caller learns of a missing file only when
 * picExits returns false or decodeBitmap returns null.
 */
package com.jalsalia.vshhc.base.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ADCacheMachine {

    static final String TAG = ADCacheMachine.class.getSimpleName();

    /**
     * Built once, when the class loads, from the external storage root at that moment.
     */
    private static final String DEFAULT_IMAGE_DIR = new StringBuffer(Environment.getExternalStorageDirectory()
            .getAbsolutePath()).append(File.separator).append("hhc").append(File.separator).append("splash").toString();

    public ADCacheMachine() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public void saveToDisk(Bitmap bitmap, String pictureUrl) {
        String picName = filterFilePath(pictureUrl);
        saveToDisk(bitmap, picName, DEFAULT_IMAGE_DIR);
    }

    public void saveToDisk(Bitmap bitmap, String fileName, String fileDir) {
        // A null bitmap writes nothing and reports nothing.
        if (bitmap != null) {
            File dir = new File(fileDir);
            if (!dir.exists()) {
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // stream below fails and is caught.
                dir.mkdirs();
            }

            String filePath = new StringBuffer(fileDir).append(File.separator).append(fileName).toString();
            File f = new File(filePath);
            FileOutputStream fos = null;
            try {
                // The createNewFile result is ignored. An existing file is truncated when the
                // stream opens, so the new image replaces it.
                f.createNewFile();
                fos = new FileOutputStream(f);

                // PNG is lossless, so the quality argument 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing in finally releases the file handle even when compress or flush threw.
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public Bitmap decodeBitmap(String picName) {
        return decodeBitmap(DEFAULT_IMAGE_DIR, picName);
    }

    public Bitmap decodeBitmap(String cacheDir, String picName) {
        // A null or empty folder or name returns null without touching the disk.
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(picName)) {
            return null;
        }
        String filePath = new StringBuffer(cacheDir).append(File.separator).append(picName).toString();

        File f = new File(filePath);
        Bitmap bitmap = null;
        if (f.exists()) {
            // decodeFile itself returns null when the file exists but cannot be decoded as an
            // image.
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        return bitmap;
    }

    /**
     * Unlike decodeBitmap there is no empty check; a null picName is appended as the text null.
     */
    public boolean picExits(String cachePath, String picName) {
        StringBuffer sbFilePath = new StringBuffer(cachePath);
        sbFilePath.append(File.separator).append(picName);
        File f = new File(sbFilePath.toString());
        return f.exists();
    }

    public boolean picExits(String picName) {
        return picExits(DEFAULT_IMAGE_DIR, filterFilePath(picName));
    }

    public String getPicPath(String pictureUrl) {
        String picName = filterFilePath(pictureUrl);
        return new StringBuffer(DEFAULT_IMAGE_DIR).append(File.separator).append(picName).toString();
    }

    /**
     * Returns the byte size of the pixel data, or 0 for a null or recycled bitmap. Below API 12 it
     * is rowBytes times height, so 400-byte rows by 50 rows gives 20000.
     */
    private int calBitmapSize(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled())
            return 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
            return bitmap.getByteCount();
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    private String filterFilePath(String url) {
        // Only a slash after index 0 splits the name: a/b.png gives b.png, but /b.png is kept
        // whole because start is 0. A null url throws NullPointerException.
        int start = url.lastIndexOf("/");
        return start > 0 ? url.substring(start + 1) : url;
    }
}
