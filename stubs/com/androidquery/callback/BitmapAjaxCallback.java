// Stand-in for the android-query library as this app calls it (com.androidquery): the registry serves
// android-query only without the members the app uses (a no-argument AQuery, request data and
// upload info on AjaxStatus, AjaxCallback.headers, a Reader Transformer, a cache-clean callback).
// An image request for an ImageView: decoded to the target width, kept in a memory cache of limited
// count and pixels, shown (or the fallback image) unless the view has moved on to another address.
package com.androidquery.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class BitmapAjaxCallback extends AjaxCallback<Bitmap> {
    private static final LinkedHashMap<String, Bitmap> CACHE = new LinkedHashMap<String, Bitmap>(16, 0.75f, true);
    private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();
    private static int cacheLimit = 20;
    private static int pixelLimit = 400 * 400;
    private static int maxPixelLimit = 2500000;
    private static long cachedPixels;

    private ImageView imageView;
    private int targetWidth;
    private int fallback;
    private int animation;
    private boolean memCache = true;
    private View progress;

    public BitmapAjaxCallback() {
        type(Bitmap.class);
    }

    public static void setCacheLimit(int count) {
        cacheLimit = count;
    }

    /** Bitmaps of more pixels than this are not kept in memory. */
    public static void setPixelLimit(int pixels) {
        pixelLimit = pixels;
    }

    /** The pixels that the memory cache holds at most. */
    public static void setMaxPixelLimit(int pixels) {
        maxPixelLimit = pixels;
    }

    public static void clearCache() {
        synchronized (CACHE) {
            CACHE.clear();
            cachedPixels = 0;
        }
    }

    public static Bitmap getMemoryCached(String url) {
        synchronized (CACHE) {
            return url == null ? null : CACHE.get(url);
        }
    }

    /** The view waits for no address any more: a load still under way is not shown in it. */
    public static void forget(ImageView view) {
        synchronized (WANTED) {
            WANTED.put(view, "");
        }
    }

    public static boolean isMemoryCached(String url) {
        synchronized (CACHE) {
            return url != null && CACHE.containsKey(url);
        }
    }

    public BitmapAjaxCallback imageView(ImageView view) {
        imageView = view;
        if (view != null) {
            synchronized (WANTED) {
                WANTED.put(view, getUrl());
            }
        }
        return this;
    }

    public BitmapAjaxCallback targetWidth(int width) {
        targetWidth = width;
        return this;
    }

    public BitmapAjaxCallback fallback(int resId) {
        fallback = resId;
        return this;
    }

    public BitmapAjaxCallback animation(int animId) {
        animation = animId;
        return this;
    }

    public BitmapAjaxCallback memCache(boolean cache) {
        memCache = cache;
        return this;
    }

    public BitmapAjaxCallback progress(View view) {
        progress = view;
        return this;
    }

    protected Bitmap memGet(String url) {
        return getMemoryCached(url);
    }

    protected void memPut(String url, Bitmap bm) {
        if (url == null || bm == null) {
            return;
        }
        long pixels = (long) bm.getWidth() * bm.getHeight();
        if (pixels > pixelLimit) {
            return;
        }
        synchronized (CACHE) {
            Bitmap old = CACHE.put(url, bm);
            if (old != null) {
                cachedPixels -= (long) old.getWidth() * old.getHeight();
            }
            cachedPixels += pixels;
            Iterator<Map.Entry<String, Bitmap>> it = CACHE.entrySet().iterator();
            while ((CACHE.size() > cacheLimit || cachedPixels > maxPixelLimit) && it.hasNext()) {
                Bitmap b = it.next().getValue();
                cachedPixels -= (long) b.getWidth() * b.getHeight();
                it.remove();
            }
        }
    }

    @Override
    protected Bitmap transform(String url, byte[] data, String encoding, AjaxStatus status) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sample = 1;
        while (targetWidth > 0 && bounds.outWidth / (sample * 2) >= targetWidth) {
            sample *= 2;
        }
        opts.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }

    @Override
    public final void callback(String url, Bitmap bm, AjaxStatus status) {
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (memCache) {
            memPut(url, bm);
        }
        callback(url, imageView, bm, status);
    }

    /** Shows the bitmap (or the fallback) in the view, unless the view now wants another address. */
    protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
        if (iv == null) {
            return;
        }
        synchronized (WANTED) {
            String wanted = WANTED.get(iv);
            if (wanted != null && !wanted.equals(url)) {
                return;
            }
        }
        if (bm != null) {
            iv.setImageBitmap(bm);
            if (animation > 0 && status.getCode() == 200) {
                iv.startAnimation(AnimationUtils.loadAnimation(iv.getContext(), animation));
            }
        } else if (fallback != 0) {
            iv.setImageResource(fallback);
        }
    }
}
