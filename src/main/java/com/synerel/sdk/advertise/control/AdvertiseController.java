/*
 * Fetches first-page ads through the manager from AdvertiseCreator. When
 * AdConfig.onlyShowCachedAds is set, it splits them into ads whose image is already cached and ads
 * whose image is not. The two lists are instance state filled by generateDisplayAdList.
 * processUnCachedAds queues loads for whatever the last split left uncached, so it has something
 * to do only after a split. All cache checks and loads go through one shared ImageLoader.
 */
package com.synerel.sdk.advertise.control;

import android.content.Context;
import android.graphics.Bitmap;

import com.synerel.sdk.advertise.AdConfig;
import com.synerel.sdk.advertise.AdvertiseCreator;
import com.synerel.sdk.advertise.cache.ImageLoader;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.request.GetAdvertiseParam;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.VSLog;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.ArrayList;

public class AdvertiseController {

    /**
     * Shared by every controller and created on first use with the context of whichever caller
     * arrives first.
     */
    private static ImageLoader sImageLoader;

    /**
     * The same list object is handed to callers and cleared on each split, so a caller still
     * holding it sees its contents replaced by the next split.
     */
    protected ArrayList<AdvertisementItem> mDisplayAdList;  //缓存成功的广告列表
    protected ArrayList<AdvertisementItem> mNotCachedList;  //缓存失败的广告列表


    public AdvertiseController() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        mDisplayAdList = new ArrayList<AdvertisementItem>();
        mNotCachedList = new ArrayList<AdvertisementItem>();
    }

    /**
     * 获取图片加载器
     *
     * @param context
     */
    public static ImageLoader getImageLoader(Context context) {
        if (sImageLoader == null) {
            sImageLoader = new ImageLoader(context);
        }
        return sImageLoader;
    }


    /**
     * 首页广告数据获取
     *
     * @param param
     * @param callback
     */
    public void requestGetFirstPageAD(final Context context, GetAdvertiseParam param, final VipAPICallback callback) throws Exception {
        VipAPICallback apiCallBack = new VipAPICallback() {
            @Override
            public void onSuccess(Object object) {
                super.onSuccess(object);
                ArrayList<AdvertisementItem> list = (ArrayList<AdvertisementItem>) object;
                //只显示已经缓存过的图片
                if (AdConfig.onlyShowCachedAds) {
                    // Passes the controller's own mDisplayAdList, not a copy.
                    callback.onSuccess(generateDisplayAdList(context, list));
                } else {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                // The caller is notified before the status is logged.
                callback.onFailed(status);
                VSLog.error(status.toString());
            }
        };
        AdvertiseCreator.getAdevertiseManager().requestGetFirstPageAd(param, apiCallBack);
    }

    /**
     * 生成显示列表
     *
     * @param adList
     */
    final ArrayList<AdvertisementItem> generateDisplayAdList(Context context, ArrayList<AdvertisementItem> adList) {

        mDisplayAdList.clear();
        mNotCachedList.clear();

        // Null or empty input leaves both lists empty, so a following processUnCachedAds does
        // nothing.
        if (adList == null || adList.size() == 0) {
            return mDisplayAdList;
        }

        for (int i = 0; i < adList.size(); i++) {
            AdvertisementItem adItem = adList.get(i);
            // Null entries go into neither list. Example: for [A cached, null, B not cached], the
            // display list holds A and the uncached list holds B.
            if (adItem != null) {
                if (AdvertiseController.adHasCached(context, adItem.filename, true)) {
                    // 本地已有图片缓存，直接加入待显示队列
                    mDisplayAdList.add(adItem);
                } else {
                    mNotCachedList.add(adItem);
                }
            }
        }

        return mDisplayAdList;
    }


    /**
     * 加载未缓存的图片列表
     *
     * @param context
     */
    public void processUnCachedAds(Context context) {
        for (int i = 0; i < mNotCachedList.size(); i++) {
            AdvertisementItem adItem = mNotCachedList.get(i);
            // Queues a load for each uncached filename; nothing here moves the item into
            // mDisplayAdList once it loads.
            AdvertiseController.getImageLoader(context).queuePhoto(adItem.filename, null);
        }
    }


    /**
     * True when the loader returns a bitmap for url; fromDiskCache is passed straight through to
     * getCachedBitmap.
     */
    public static boolean adHasCached(Context context, String url, boolean fromDiskCache) {
        Bitmap bmp = AdvertiseController.getImageLoader(context).getCachedBitmap(url, fromDiskCache);
        return bmp != null;
    }

}
