/*
 * Loads an image from a URL into an ImageView through Glide, using whatever object the caller
 * passes as the lifecycle owner. The short loadImage overloads fill in defaults and all end in the
 * seven-argument version, which asks getManager for a RequestManager, then builds and starts the
 * request. An owner of an unknown type, or any exception thrown while building the request, ends
 * the call quietly with nothing loaded.
 */
package com.prisavia.jalsalia.purchasenew;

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

    private static final String TAG = GlideUtils.class.getSimpleName();

    /**
     * 通过网络读取图片资源并加载到ImageView中。
     *
     * @param context   Context上下文，必须。
     * @param img       显示图片的ImageView，必须。
     * @param url       图片的URL，必须。
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView img, @NonNull String url) {
        // Defaults: no placeholder, no thumbnail, animation on, memory cache used.
        loadImage(context, img, url, 0, 0f, true, false);
    }

    /**
     * 通过网络读取图片资源并加载到ImageView中。
     *
     * @param context   Context上下文，必须。
     * @param img       显示图片的ImageView，必须。
     * @param url       图片的URL，必须。
     * @param animate   是否加载动画。
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView img, @NonNull String url, boolean animate) {
        loadImage(context, img, url, 0, 0f, animate, false);
    }

    /**
     * 通过网络读取图片资源并加载到ImageView中。
     *
     * @param context    Context上下文，必须。
     * @param img        显示图片的ImageView，必须。
     * @param url        图片的URL，必须。
     * @param thumbnail  缩略图比率，0<thumbnail<=1。
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView img, @NonNull String url,
                                 @FloatRange(from = 0.0, to = 1.0) float thumbnail) {
        // Overloads are picked by argument type: loadImage(ctx, img, url, 0.5f) lands here as a
        // thumbnail ratio, while an int such as a drawable id goes to the placeholder overload.
        loadImage(context, img, url, 0, thumbnail, true, false);
    }

    /**
     * 通过网络读取图片资源并加载到ImageView中。
     *
     * @param context         Context上下文，必须。
     * @param img             显示图片的ImageView，必须。
     * @param url             图片的URL，必须。
     * @param placeHolder     没有加载完的图片资源id。
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView img, @NonNull String url,
                                 @DrawableRes int placeHolder) {
        // The literal 0 for thumbnail widens to 0f, which the full method reads as no thumbnail.
        loadImage(context, img, url, placeHolder, 0, true, false);
    }

    /**
     * 通过网络读取图片资源并加载到ImageView中。
     *
     * @param context         Context上下文，必须。
     * @param img             显示图片的ImageView，必须。
     * @param url             图片的URL，必须。
     * @param placeHolder     没有加载完的图片资源id。
     * @param thumbnail       缩略图比率，0<thumbnail<=1。
     * @param animate         是否加载动画。
     * @param skipMemCache    是否不从内存缓存中读取。
     */
    public static void loadImage(@NonNull Object context, @NonNull ImageView img, @NonNull String url,
                                 @DrawableRes int placeHolder, @FloatRange(from = 0.0, to = 1.0) float thumbnail,
                                 boolean animate, boolean skipMemCache){
        // Any exception is caught and only printed, so callers never learn that a load failed.
        try{
            RequestManager manager = getManager(context);
            if(manager != null){
                DrawableRequestBuilder builder = getManager(context).load(url);
                if(builder != null){
                    if(!animate)
                        builder.dontAnimate();
                    // Zero means no thumbnail; with 0.25 Glide first shows a copy at a quarter of
                    // the target size.
                    if(thumbnail != 0)
                        builder.thumbnail(thumbnail);
                    // Resource id 0 is never a valid resource, so it is used to mean no
                    // placeholder.
                    if(placeHolder != 0)
                        builder.placeholder(placeHolder);
                    builder.skipMemoryCache(skipMemCache);
                    // The request starts only after all the options above are set; into() binds
                    // the load to img and replaces any earlier request on that view.
                    builder.into(img);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 获取RequestManager
     *
     * @param context    上下文对象
     * @return           返回RequestManager对象
     */
    public static RequestManager getManager(@NonNull Object context) {
        // FragmentActivity is tested before its superclass Activity, so support activities get the
        // support overload; any other type, including null, gives null and loadImage then does
        // nothing.
        return  context instanceof FragmentActivity ? Glide.with((FragmentActivity)context):
                context instanceof Activity ? Glide.with((Activity)context):
                context instanceof Fragment ? Glide.with((Fragment) context):
                context instanceof android.app.Fragment ? Glide.with((android.app.Fragment) context):
                context instanceof Context ? Glide.with((Context)context) :
                null;
    }
}
