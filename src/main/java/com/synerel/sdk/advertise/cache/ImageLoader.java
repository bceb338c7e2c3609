package com.synerel.sdk.advertise.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.synerel.sdk.advertise.AdConfig;
import com.synerel.sdk.base.file.FileManagerUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads advert images: from memory, else from the FileCache, else from the network into the
 * FileCache, on a background thread; an image view shows its picture once it is loaded.
 */
public class ImageLoader {

    private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(AdConfig.maxCacheSizeInByte) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final FileCache mFileCache;
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        mFileCache = new FileCache(context);
    }

    /**
     * Shows the image at once when it is in memory; else shows the placeholder (0 for none) and
     * loads it.
     */
    public void DisplayImage(String url, int stubResId, ImageView imageView) {
        imageView.setTag(url);
        Bitmap bitmap = url == null ? null : mMemoryCache.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            if (stubResId != 0) {
                imageView.setImageResource(stubResId);
            }
            queuePhoto(url, imageView);
        }
    }

    /**
     * Loads the image in the background (so that it is cached), then shows it in the image view
     * when one is given and still waits for this URL.
     */
    public void queuePhoto(final String url, final ImageView imageView) {
        if (url == null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(url);
                if (bitmap != null && imageView != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(imageView.getTag())) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The image when it is in memory, or (with fromDiskCache) on disk; null otherwise.
     */
    public Bitmap getCachedBitmap(String url, boolean fromDiskCache) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = mMemoryCache.get(url);
        if (bitmap == null && fromDiskCache) {
            bitmap = decodeFile(mFileCache.getFile(url));
        }
        return bitmap;
    }

    private Bitmap loadBitmap(String url) {
        Bitmap bitmap = getCachedBitmap(url, true);
        if (bitmap == null) {
            File file = mFileCache.getFile(url);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(com.synerel.sdk.base.utils.BaseConfig.local(url)).openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);
                InputStream in = null;
                try {
                    in = conn.getInputStream();
                    FileManagerUtils.copyToFile(in, file);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                    conn.disconnect();
                }
                bitmap = decodeFile(file);
            } catch (Exception e) {
                file.delete();
            }
        }
        if (bitmap != null) {
            mMemoryCache.put(url, bitmap);
        }
        return bitmap;
    }

    private static Bitmap decodeFile(File file) {
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
