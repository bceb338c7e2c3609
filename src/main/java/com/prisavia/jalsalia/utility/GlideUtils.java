/*
 * Loads a URL into an ImageView through Glide, choosing the request manager from whatever host
 * object is passed. The short overloads all forward to the seven-argument loadImage with defaults:
 * no placeholder, no thumbnail, animation on and memory cache used. getManager maps the host to
 * the matching Glide.with overload. loadImage does nothing when no manager fits, and when building
 * the request throws, it prints the stack trace and returns.
 */
package com.prisavia.jalsalia.utility;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class GlideUtils {

    public GlideUtils() {

    }

    public static void loadImage(@NonNull Object context, @NonNull ImageView img,
                                 @NonNull String url) {
        loadImage(context, img, url, 0, 0, true, false);
    }

    public static void loadImage(@NonNull Object context, @NonNull ImageView img,
                                 @NonNull String url, boolean animate) {
        loadImage(context, img, url, 0, 0, animate, false);
    }

    public static void loadImage(@NonNull Object context, @NonNull ImageView img,
                                 @NonNull String url, @FloatRange(from = 0.0, to = 1.0) float thumbnail) {
        loadImage(context, img, url, 0, thumbnail, true, false);
    }

    public static void loadImage(@NonNull Object context, @NonNull ImageView img,
                                 @NonNull String url, @DrawableRes int placeHolder) {
        loadImage(context, img, url, placeHolder, 0, true, false);
    }

    /**
     * A placeholder of 0 or a thumbnail of 0 leaves that option unset; skipMemCache is applied on
     * every request, so false explicitly keeps the memory cache on.
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView img,
                                 @NonNull String url, @DrawableRes int placeHolder,
                                 @FloatRange(from = 0.0, to = 1.0) float thumbnail, boolean animate,
                                 boolean skipMemCache) {
        try {
            RequestManager requestManager = getManager(context);
            if (requestManager != null) {
                DrawableRequestBuilder request = requestManager.load(url);
                if (request != null) {
                    if (!animate) {
                        request.dontAnimate();
                    }
                    // thumbnail is the fraction of full size loaded first, e.g. 0.1f shows a
                    // tenth-size image while the full one arrives.
                    if (thumbnail != 0) {
                        request.thumbnail(thumbnail);
                    }
                    if (placeHolder != 0) {
                        request.placeholder(placeHolder);
                    }
                    request.skipMemoryCache(skipMemCache);
                    request.into(img);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters because FragmentActivity is an Activity and every Activity is a Context: the
     * more specific Glide.with binds the load to that host's lifecycle. Any other object gives
     * null.
     */
    public static <T> RequestManager getManager(@NonNull T context) {
        if (context instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) context);
        } else if (context instanceof Activity) {
            return Glide.with((Activity) context);
        } else if (context instanceof Fragment) {
            return Glide.with((Fragment) context);
        } else if (context instanceof android.app.Fragment) {
            return Glide.with((android.app.Fragment) context);
        } else if (context instanceof Context) {
            return Glide.with((Context) context);
        }
        return null;
    }

}
