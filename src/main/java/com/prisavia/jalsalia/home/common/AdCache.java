/*
 * Fetches advertisement lists through AdController and keeps their images on disk, so later
 * screens can show them without waiting for the network. Start-screen ads are saved as an
 * AdvertiseResult in shared preferences. Each of their images is downloaded through Glide on the
 * thread pool and then moved into GlideLoader.mGlideCachePath, named after the last path segment
 * of its URL. The pop-up path picks one ad by weight and calls back once that ad's image is
 * already in the same directory. showActivityViewPager later reads the saved list and that
 * directory, so the file name after the last slash is the key that ties these steps together.
 */
package com.prisavia.jalsalia.home.common;

import android.content.Context;
import android.os.Handler;

import com.prisavia.jalsalia.config.AdvertConfig;
import com.prisavia.jalsalia.ui.control.AdController;
import com.prisavia.jalsalia.utility.GlideUtils;
import com.prisavia.jalsalia.utility.SharedPreferenceUtil;
import com.prisavia.jalsalia.utility.TimeStatusUtils;
import com.synerel.sdk.advertise.model.entity.AdvertisementItem;
import com.synerel.sdk.advertise.model.result.AdvertiseResult;
import com.synerel.sdk.base.utils.AndroidUtils;
import com.synerel.sdk.base.utils.GlideLoader;
import com.synerel.sdk.base.utils.NumberUtils;
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告图片缓存
 */
public class AdCache {

    /***
     * 缓存开机广告
     * @param context
     * @param bandTypeId
     */
    public static void cacheStartAdv(final Context context, String bandTypeId) {
        new AdController(context, new AdController.ILoopView() {
            @Override
            public void onLoadAdSuccess(Object objects) {
                final List<AdvertisementItem> ads = (List) objects;
                // Saving and downloading run on the thread pool because the Glide get() call below
                // blocks until the file is ready.
                ThreadPoolUtil.execute(new ProvityRunnable("save_ad") {
                    @Override
                    public void job() {
                        if(ads != null && ads.size() > 0){
                            AdvertiseResult advertiseResult= new AdvertiseResult();
                            advertiseResult.data = ads;
                            // The whole list is stored before any download starts, so
                            // showActivityViewPager can see entries whose images are still
                            // missing; it only reports true for files that exist.
                            SharedPreferenceUtil.setObject(AdvertConfig.ACTIVITY_AD_KEY, context, advertiseResult);
                            for(AdvertisementItem aar:ads){
                                final String bigImg = aar.filename;
                                // With no slash, lastIndexOf gives -1, so the second test only
                                // asks for a non-empty name; such entries are skipped and nothing
                                // is downloaded for them.
                                if(!bigImg.contains("/")&&bigImg.length()>(bigImg.lastIndexOf("/")+1)){
                                    continue;
                                }
                                String url = aar.filename;
                                try {
                                    // Downloads at full screen size; any exception skips only this
                                    // ad, and the loop goes on with the next one.
                                    File file = GlideUtils.getManager(context)
                                            .load(url)
                                            .downloadOnly(AndroidUtils.getDisplayWidth(), AndroidUtils.getDisplayHeight())
                                            .get();
                                    if(file != null && file.exists()){
                                        // Example: a URL ending in /img/a1.jpg yields a1.jpg, the
                                        // same name that showActivityViewPager and the pop-up path
                                        // compute to look the file up.
                                        String filename = bigImg.substring(bigImg.lastIndexOf("/")+1);
                                        file.renameTo(new File(GlideLoader.mGlideCachePath,filename));
                                    }
                                } catch (Exception e) {

                                }
                            }
                        }else {
                            // A null or empty result removes the stored list, which makes
                            // showActivityViewPager return false until new ads are saved.
                            SharedPreferenceUtil.remove(context, AdvertConfig.ACTIVITY_AD_KEY);
                        }
                    }
                });
                

            }

            // Failure is ignored, so the saved list and any cached files from an earlier load stay
            // as they were.
            @Override
            public void onLoadAdFailed() {

            }
        }, bandTypeId).loadAd();
    }

    /***
     * 加载并缓存弹窗广告
     * @param context
     * @param bandTypeId
     * @param callback
     */
    public static void loadAndCachePopAdv(final Context context, String bandTypeId, final PopAdLoadCallback callback) {
        // Unlike the start ads, at most one ad is chosen here, and the choice is made inside the
        // callback itself; only the download goes to the pool.
        new AdController(context, new AdController.ILoopView() {
            @Override
            public void onLoadAdSuccess(Object objects) {

                final List<AdvertisementItem> ads = (List) objects;
                if (ads != null && ads.size() > 0) {
                    AdvertisementItem effectAdv = null; //有效的广告信息
                    int size = ads.size();
                    // Walks from the last index to the first and replaces the pick only on a
                    // strictly greater weight, so on a tie the higher index wins. Example: weights
                    // 5, 7, 7 give index 2 (frameId "2").
                    for (int i = size - 1; i >= 0; i--) {
                        AdvertisementItem item = ads.get(i);
                        if (effectAdv == null || NumberUtils.getInt(item.weight) > NumberUtils.getInt(effectAdv.weight)) {
                            //首先得到有效的广告信息
                            effectAdv = item;
                            // frameId is written onto the item object itself; MainCommonService
                            // later sends it as frame_id.
                            effectAdv.frameId = String.valueOf(i); //顺带把广告位置也记录下
                            continue;
                        }
                    }
                    if (effectAdv == null) return;
                    // Only an ad inside its activation window goes on; otherwise the callback
                    // never fires for this load.
                    if (!(TimeStatusUtils.isBeforeNow(effectAdv.activate_time) && TimeStatusUtils.isAfterNow(effectAdv.expire_time)))
                        return;
                    String bigImg = effectAdv.filename;
                    String filename = bigImg.substring(bigImg.lastIndexOf("/") + 1);
                    // pop_ad_id holds the file name of the last pop-up passed to the callback, and
                    // MainCommonService writes it; a match stops here, so the same image is not
                    // announced twice.
                    Object adPopImgId = SharedPreferenceUtil.get(context, "pop_ad_id","");
                    if(filename.equals(adPopImgId)) //如果是和之前那张图片一样就不用去处理了，而且也能保证有了缓存
                    {
                        return;
                    }
                    File popFile = new File(GlideLoader.mGlideCachePath, filename);
                    // If the image is already cached, the callback runs immediately. Otherwise
                    // CacheTask only downloads the file, and the callback fires on a later load
                    // that finds it on disk.
                    if(popFile.exists())
                        callback.onLoadFinish(effectAdv);
                    else
                        ThreadPoolUtil.execute(new CacheTask("save_pop_ad",context, effectAdv, callback));
                    return;
                }
            }

            @Override
            public void onLoadAdFailed() {

            }
        }, bandTypeId).loadAd();
    }

    /**
     * Background job that downloads one pop-up image and moves it into the cache directory under
     * its URL's last segment, where loadAndCachePopAdv checks for it.
     */
    private static class CacheTask extends ProvityRunnable{
        Handler mHandler = new Handler();
        Context mContext;
        PopAdLoadCallback mCallback;
        AdvertisementItem mAdvertisementItem;

        public CacheTask(String name,Context context,AdvertisementItem advertisementItem, PopAdLoadCallback callback) {
            super(name);
            mContext = context;
            mAdvertisementItem = advertisementItem;
            mCallback = callback;
        }

        @Override
        public void job() {
            final String url = mAdvertisementItem.filename;
            // Errors are swallowed and leave no file, so a later load simply attempts the download
            // again.
            try {
                File file = GlideUtils.getManager(mContext)
                        .load(mAdvertisementItem.filename)
                        .downloadOnly(AndroidUtils.getDisplayWidth(), AndroidUtils.getDisplayHeight())
                        .get();
                if(file != null && file.exists()){
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    file.renameTo(new File(GlideLoader.mGlideCachePath, fileName));
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Returns true only when the cache directory exists, a saved ad list can be read, and at least
     * one ad inside its activation window has its image file there. While scanning, it deletes
     * cached images of ads that are neither live nor upcoming. Any exception yields false.
     */
    public static boolean showActivityViewPager(Context context) {
        List<String> imgList = new ArrayList<>();
        List<String> imgListNotStart = new ArrayList<>();
        File file = new File(GlideLoader.mGlideCachePath);
        if (file.exists()) {
            AdvertiseResult result = SharedPreferenceUtil.getObject(AdvertConfig.ACTIVITY_AD_KEY, context, AdvertiseResult.class);
            if (result != null) {
                try {
                    List<AdvertisementItem> list = result.data;
                    if (list != null) {
                        if (list.size() > 0) {
                            for (AdvertisementItem aar : list) {
                                // Uses the same skip rule as cacheStartAdv, so names skipped there
                                // are never looked up here.
                                if (!aar.filename.contains("/") && aar.filename.length() > (aar.filename.lastIndexOf("/") + 1)) {
                                    continue;
                                }

                                // Splits each ad three ways: live (its file name is kept for the
                                // check), not yet started (kept aside), or past its window (its
                                // cached file is deleted).
                                if (TimeStatusUtils.isBeforeNow(aar.activate_time) && TimeStatusUtils.isAfterNow(aar.expire_time)) {
                                    String filename = aar.filename.substring(aar.filename.lastIndexOf("/") + 1);
                                    imgList.add(filename);
                                } else if (TimeStatusUtils.isAfterNow(aar.activate_time)) {

                                    String filename = aar.filename.substring(aar.filename.lastIndexOf("/") + 1);
                                    imgListNotStart.add(filename);
                                } else {
                                    String filename = aar.filename.substring(aar.filename.lastIndexOf("/") + 1);
                                    File deleteFile = new File(GlideLoader.mGlideCachePath, filename);
                                    if (deleteFile.exists()) {
                                        deleteFile.delete();
                                    }
                                }
                            }
                        }
                        // Upcoming ads keep their files but cannot make the result true: only
                        // names in imgList are checked, so a list holding only upcoming ads
                        // returns false.
                        if (imgList.size() > 0 ||imgListNotStart.size() > 0) {
                            for (String fileName : imgList) {
                                File cacheFile = new File(GlideLoader.mGlideCachePath, fileName);
                                if (cacheFile != null && cacheFile.exists()) {
                                    return true;
                                }
                            }
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Receives the chosen pop-up ad once its image is in the cache directory.
     */
    public interface PopAdLoadCallback {
        void onLoadFinish(AdvertisementItem item);
    }

}
