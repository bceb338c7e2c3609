/*
 * Starts a share through the share controller after Glide downloads the share image to a local
 * file. If the download fails, a bundled default image is written once to the temp directory and
 * its path is used instead. The scene id constants are passed through as shareSceneId.
 */
package com.jalsalia.vshhc.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.androidquery.util.AQUtility;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.domain.DomainTransformer;
import com.jalsalia.purchase.shareagent.Listener.IShareListener;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.vshhc.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.db.utils.GlideUtils;

public class ShareUtils {
    /**
     * Opaque scene ids, passed as shareSceneId; nothing in this class reads their values.
     */
    public static final String SHARE_ID_PRODUCT_LIST = "5760c30179d9d"; // 分享-商品列表模块
    public static final String SHARE_ID_SIZE_PRODUCT_LIST = "57cfb42b191f6"; // 分享-尺码商品列表模块
    public static final String SHARE_ID_GOOD_DETAIL = "5760c3308ff8a"; // 分享-商品详情模块
    public static final String SHARE_ID_ENTERPRISE_LIST = "5760c461c98e4"; // 分享-团购专区模块
    public static final String SHARE_ID_AGIO_LIST = "5760c3a278e26"; // 分享-特卖专区模块

    public static final String SHARE_ID_FRIEND_PAY = "5760c4b3ad525"; // 分享-帮我付模块
    public static final String SHARE_ID_BIG_GIFT = "5760c52eccf38"; // 分享-大礼清单模块
    public static final String SHARE_ID_SINA = "5760c592a081f"; //  分享页面-微博分享入口
    public static final String SHARE_ID_MINE = "5760c2608aee7"; // 个人中心分享-短链直接分享
    public static final String SHARE_ID_CATEGORY_LIST = "5770dc8248c44"; // 分类-商品列表

    public static final String SHARE_ID_PAY_SUCCESS = "5706303a13d45";  // 支付成功页分享

    public static String getDefaultImgPath(Context context) {
        // The file name is fixed, so the image is decoded and written only while the file is
        // missing; later calls return the existing path.
        File file = new File(AQUtility.getTempDir(), "hhc_default.png");
        if (!file.exists()) {
            // If decoding yields null, compress throws, the catch prints it, and the method
            // returns an empty string.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_share_default);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                return file.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Reached only when writing failed; callers then share with an empty image path.
            return "";
        } else {
            return file.getPath();
        }
    }

    public static void startShare(final Context context, final String shareSceneId, final String title, final String desc, final String params, final String imageUrl, final String shareWebPageUrl, @Nullable final IShareListener listener){
        // With no Glide manager nothing happens, and the listener is never called.
        RequestManager glideManager = GlideUtils.getManager(context);
        if (glideManager != null) {
            // The URL goes through DomainTransformer before loading. The share itself starts later
            // in a Glide callback, not in this call.
            String transtUrl = DomainTransformer.transformImageUrl(imageUrl);
            glideManager.load(transtUrl).downloadOnly(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    // Shares with the absolute path of the downloaded file.
                    ShareAgentCreator.getShareController().startShare(context, shareSceneId, title, desc, params, resource.getAbsolutePath(), shareWebPageUrl, listener);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Falls back to the default image, whose path is empty if it could not be
                    // written.
                    ShareAgentCreator.getShareController().startShare(context, shareSceneId, title, desc, params, getDefaultImgPath(context), shareWebPageUrl, listener);
                }
            });
        }
    }
}
