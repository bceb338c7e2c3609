/*
 * Wraps Glide image loading in static helpers. Every loadImage overload forwards to the
 * seven-argument form with defaults: no placeholder, no thumbnail, and animation and memory cache
 * on. That form rewrites the URL through DomainTransformer, picks a RequestManager from the
 * caller's type with getManager, applies the options and loads into the view, printing any
 * exception instead of throwing it. Separate helpers clear Glide's memory cache and load an image
 * with rounded top corners.
 */
package net.tsz.afinal.db.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.domain.DomainTransformer;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @Description: Glide工具类
 */
public class GlideUtils {

    /**
     * 简化glide下载图片的调用步骤
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView imageView,
                                 @NonNull String url) {
        loadImage(context, imageView, url, 0, 0.0F, true, true);
    }

    /**
     * 简化glide下载图片的调用步骤
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView imageView,
                                 @NonNull String url, boolean isAnima) {
        loadImage(context, imageView, url, 0, 0.0F, isAnima, true);
    }

    /**
     * 简化glide下载图片的调用步骤
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView imageView,
                                 @NonNull String url, @FloatRange(from = 0, to = 1) float scalesize) {
        loadImage(context, imageView, url, 0, scalesize, true, true);
    }

    /**
     * 简化glide下载图片的调用步骤
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView imageView,
                                 @NonNull String url, @DrawableRes final int failResId) {
        // An int literal as the fourth argument picks this overload, while a float such as 0.3f
        // picks the thumbnail-scale one.
        loadImage(context, imageView, url, failResId, 0.0F, true, true);
    }

    /**
     * 简化glide下载图片的调用步骤
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView imageView,
                                 @NonNull String url, @DrawableRes final int failResId, boolean isAnima) {
        loadImage(context, imageView, url, failResId, 0.0F, isAnima, true);
    }

    /**
     * 简化glide下载图片的调用步骤
     *
     * @param context
     * @param imageView
     * @param url
     */
    public static void loadImage(
        @NonNull Object context,
        @NonNull ImageView imageView,
        @NonNull String url,
        @DrawableRes final int failResId,
        @FloatRange(from = 0, to = 1) float scalesize,
        boolean isAnima,
        boolean isCacheMem) {
        try {
            // The request loads the transformed URL, not url as passed.
            String newImgUrl = DomainTransformer.transformImageUrl(url);
            RequestManager manager = getManager(context);
            // Callers of an unsupported type get no load and no error.
            if (manager == null) {
                return;
            }
            DrawableRequestBuilder<String> request = manager.load(newImgUrl);
            if (request == null) {
                return;
            }
            if (!isAnima) {
                // dontAnimate drops Glide's display animation for this request.
                request.dontAnimate();
            }
            //0.3f 为图片原始尺寸的30%
            if (scalesize != 0) {
                // A value of 0 means no thumbnail request.
                request.thumbnail(scalesize);
            }
            if (failResId != 0) {
                // Shown while loading; 0 leaves no placeholder.
                request.placeholder(failResId);
            }
            //是否跳过内存缓存
            request.skipMemoryCache(!isCacheMem);
            request.into(imageView);
        } catch (Exception e) {
            // Setup failures are printed and not passed on to the caller.
            e.printStackTrace();
        }
    }

    /**
     * glide 切换加载用户
     *
     * @param object
     * @return
     */
    public static RequestManager getManager(@NonNull Object object) {
        // FragmentActivity is tested before Activity, and both Fragment kinds and Activity are
        // tested before Context, because an Activity is also a Context. The more specific
        // Glide.with overloads tie requests to that component's lifecycle.
        if (object instanceof FragmentActivity) {
            return Glide.with((FragmentActivity) object);
        } else if (object instanceof Activity) {
            return Glide.with((Activity) object);
        } else if (object instanceof android.support.v4.app.Fragment) {
            return Glide.with((android.support.v4.app.Fragment) object);
        } else if (object instanceof android.app.Fragment) {
            return Glide.with((android.app.Fragment) object);
        } else if (object instanceof Context) {
            return Glide.with((Context) object);
        }
        // Returns null for any other type; loadImage then returns without loading.
        return null;
    }

    /**
     * 清除glide内存缓存
     *
     */
    public static void clearGlideBitmapMemory(Context mContext) {
        try {
            // Any Throwable is ignored; System.gc only asks the runtime to collect.
            Glide.get(mContext).clearMemory();
            System.gc();
        } catch (Throwable e) {
        }
    }

    /**
     * 简化 glide 下载顶部圆角图
     * @param context
     * @param url
     * @param resId 显示图片的ImageView
     * @param radius 圆角半径(dp)
     */
    public static void loadRoundImage(Context context, String url,
                                      int radius, ImageView resId) {
        // The radius goes through Utils.dip2px and is truncated to int, with a margin of 0 and
        // only the top corners rounded. The URL is used without DomainTransformer, and the request
        // is bound with Glide.with(Context), not getManager.
        float dtp = Utils.dip2px(context, radius);
        Glide.with(context)
                .load(url)
                .bitmapTransform(new RoundedCornersTransformation(context, (int) dtp, 0, RoundedCornersTransformation.CornerType.TOP))
                .into(resId);
    }
}
