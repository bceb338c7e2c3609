/*
 * Fetches adverts through AdController and keeps copies on disk for later display. The pop-up path
 * picks one advert and skips it if it is outside its time window or was last shown. Otherwise it
 * reports the cached image at once, or downloads the image on the thread pool. The start-screen
 * path saves the whole list in shared preferences and downloads every image into the activity
 * image folder, or clears both when the list is empty. showActivityViewPager later reads that list
 * back, removes files for expired or unlisted adverts, and reports whether any current image is
 * ready.
 */
package com.prisavia.jalsalia.home;

import android.content.Context;
import android.os.Environment;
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
import com.synerel.sdk.utils_lib.thread.ProvityRunnable;
import com.synerel.sdk.utils_lib.thread.ThreadPoolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/***
 * @describe 广告加载并缓存
 */
public class AdCache {

    /***
     * @describe 加载并缓存弹出广告
     */
    public static void loadAndCachePopAdv(final Context context, final String advertAreaId, final PopAdLoadCallback callback) {
        // AdController reports through ILoopView; the trailing loadAd() starts the request.
        new AdController(context, new AdController.ILoopView() {
            @Override
            public void onLoadAdSuccess(Object object) {
                List<AdvertisementItem> list = (List<AdvertisementItem>) object;
                if (list != null && list.size() > 0) {

                    //选出权重最高的广告
                    AdvertisementItem cacheAd = null;
                    // Scans from the end and replaces only on a strictly greater weight, so ties
                    // go to the highest index: weights [5,2,5] pick index 2.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        AdvertisementItem ad = list.get(i);
                        if (cacheAd == null ||
                                Integer.valueOf(ad.weight) > Integer.valueOf(cacheAd.weight)) {
                            cacheAd = ad;
                            // The chosen position is written onto the advert object itself as a
                            // string.
                            cacheAd.frameId = String.valueOf(i);
                        }
                    }

                    // Stops when TimeStatusUtils reports activate_time after now or expire_time
                    // before now.
                    if (cacheAd == null || (TimeStatusUtils.isAfterNow(cacheAd.activate_time)
                            || TimeStatusUtils.isBeforeNow(cacheAd.expire_time))) {
                        return;
                    }

                    // Only the last path segment names the cache file, so two URLs with the same
                    // final segment share one file.
                    String fileName = cacheAd.filename.substring(cacheAd.filename.lastIndexOf("/") + 1);

                    // Holds the file name of the advert that was last shown; this class only reads
                    // it, so marking an advert as shown is up to callers.
                    Object shownFileName = SharedPreferenceUtil.get(context, "pop_ad_id", "");

                    if (fileName.equals(shownFileName)) {
                        return;
                    }

                    File cacheFile = new File(GlideLoader.mGlideCachePath, fileName);
                    // On a hit the callback runs directly on this callback's thread. On a miss
                    // CacheTask downloads the image but never calls onLoadFinish, so the advert
                    // appears on a later load once the file exists.
                    if (cacheFile.exists()) {
                        callback.onLoadFinish(cacheAd);
                    } else {
                        ThreadPoolUtil.execute(new CacheTask("save_pop_ad", context, cacheAd, callback));
                    }
                }
            }

            @Override
            public void onLoadAdFailed() {

            }
        }, advertAreaId).loadAd();
    }

    /***
     * @describe 缓存开始开屏广告
     */
    public static void cacheStartAdv(final Context context, final String advertAreaId) {
        new AdController(context, new AdController.ILoopView() {
            @Override
            public void onLoadAdSuccess(Object object) {
                final List<AdvertisementItem> list = (List<AdvertisementItem>) object;
                // The preferences write and the blocking Glide downloads run off the callback
                // thread.
                ThreadPoolUtil.execute(new ProvityRunnable("save_ad") {
                    @Override
                    public void job() {
                        if (list != null && list.size() > 0) {
                            AdvertiseResult advertiseResult = new AdvertiseResult();
                            advertiseResult.data = list;
                            //数据
                            SharedPreferenceUtil.setObject(AdvertConfig.ACTIVITY_AD_KEY, context, advertiseResult);
                            //图片
                            for (AdvertisementItem aar : list) {
                                String filePath = aar.filename;
                                // True for any name containing a slash; without one it holds only
                                // for the empty string, since lastIndexOf gives -1 and the length
                                // must be 0 or less.
                                if (filePath.contains("/") || filePath.length() <= filePath.lastIndexOf("/") + 1) {
                                    String path = aar.filename;
                                    try {
                                        // get() blocks until Glide has downloaded the image at
                                        // screen size.
                                        File cacheFile = GlideUtils.getManager(context).load(path).downloadOnly(AndroidUtils.getDisplayWidth(), AndroidUtils.getDisplayHeight()).get();
                                        if (cacheFile != null && cacheFile.exists()) {
                                            // Renaming moves the file out of Glide's cache into
                                            // the activity folder, named after the URL's last
                                            // segment.
                                            cacheFile.renameTo(new File(AdvertConfig.ACTIVITY_AD_IMAGES_PATH, filePath.substring(filePath.lastIndexOf("/") + 1)));
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A null or empty list clears the saved data and the image folder, so
                            // showActivityViewPager then returns false.
                            SharedPreferenceUtil.remove(context, AdvertConfig.ACTIVITY_AD_KEY);
                            doDeleteActivityDir();
                        }
                    }
                });
            }

            @Override
            public void onLoadAdFailed() {

            }
        }, advertAreaId).loadAd();


    }

    public static void doDeleteActivityDir() {
        // Built from the same expression as the folder that showActivityViewPager scans.
        String path = Environment.getExternalStorageDirectory().getPath() + AdvertConfig.imagesPath + AdvertConfig.activityImagesPath;
        File file = new File(path);
        if (file.exists()) {
            deleteDir(file);
        }
    }

    /**
     * Depth-first: children are deleted before their directory, and the first failure stops the
     * walk and returns false, leaving the remaining files in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * Returns true only when at least one file in the image folder matches a saved advert whose
     * time window includes now.
     */
    public static boolean showActivityViewPager(Context context) {
        List<String> imgList = new ArrayList<String>();
        List<String> imgListNotStart = new ArrayList<String>();

        String path = Environment.getExternalStorageDirectory().getPath() + AdvertConfig.imagesPath + AdvertConfig.activityImagesPath;
        File imgFileDir = new File(path);
        boolean result = false;
        if (imgFileDir.exists()) {
            AdvertiseResult advertiseResult = SharedPreferenceUtil.getObject(AdvertConfig.ACTIVITY_AD_KEY, context, AdvertiseResult.class);
            if (advertiseResult != null) {
                try {
                    List<AdvertisementItem> list = advertiseResult.data;
                    if (list != null) {
                        if (list.size() > 0) {
                            for (AdvertisementItem aar : list) {
                                String filePath = aar.filename;
                                // Same name filter as in cacheStartAdv.
                                if (filePath.contains("/") || filePath.length() <= filePath.lastIndexOf("/") + 1) {
                                    // Three buckets: live adverts (activated and not expired) go
                                    // to imgList, adverts not yet active go to imgListNotStart,
                                    // and for any other advert, such as an expired one, the stored
                                    // file is deleted here.
                                    if (TimeStatusUtils.isBeforeNow(aar.activate_time)
                                            && TimeStatusUtils.isAfterNow(aar.expire_time)) {
                                        imgList.add(aar.filename.substring(aar.filename.lastIndexOf("/") + 1));
                                    } else if (TimeStatusUtils.isAfterNow(aar.activate_time)) {
                                        imgListNotStart.add(aar.filename.substring(aar.filename.lastIndexOf("/") + 1));
                                    } else {
                                        File f = new File(AdvertConfig.ACTIVITY_AD_IMAGES_PATH, aar.filename.substring(aar.filename.lastIndexOf("/") + 1));
                                        if (f.exists()) {
                                            f.delete();
                                        }
                                    }
                                }
                            }
                        }
                        // Sweeps the folder: a file named in imgList sets the result, a file for
                        // an upcoming advert is kept, and any other file is deleted. For
                        // live=[a.png] and upcoming=[b.png] with a.png, b.png and c.png on disk,
                        // the result is true and c.png is removed.
                        if (imgList.size() > 0 || imgListNotStart.size() > 0) {
                            File[] files = imgFileDir.listFiles();
                            if (files != null && files.length > 0) {
                                boolean isExsit = false;
                                for (File file : files) {
                                    isExsit = imgList.contains(file.getName());
                                    if (isExsit) {
                                        result = true;
                                    } else if (imgListNotStart.size() < 1 || (imgListNotStart.size() > 0 && !imgListNotStart.contains(file.getName()))) {
                                        file.delete();
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception, such as one from a null filename, ends the scan and returns
                    // whatever result had been set.
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Used by the pop-up path; it receives the chosen advert when its image is already on disk.
     */
    public interface PopAdLoadCallback {
        public void onLoadFinish(AdvertisementItem advertisementItem);
    }

    /**
     * Runs the blocking Glide download for one pop-up advert on the thread pool and moves the file
     * into GlideLoader.mGlideCachePath under the URL's last segment, the name that
     * loadAndCachePopAdv checks on the next load.
     */
    private static class CacheTask extends ProvityRunnable {
        // 线程任务
        Handler mHandler = new Handler();
        AdvertisementItem mAdvertisementItem;
        PopAdLoadCallback mCallback;
        Context mContext;

        public CacheTask(String name, Context context, AdvertisementItem advertisementItem, PopAdLoadCallback callback) {
            super(name);
            mContext = context;
            mAdvertisementItem = advertisementItem;
            mCallback = callback;
        }

        @Override
        public void job() {
            String filename = mAdvertisementItem.filename;
            try {
                File cacheFile = GlideUtils.getManager(mContext).load(mAdvertisementItem.filename).downloadOnly(AndroidUtils.getDisplayWidth(), AndroidUtils.getDisplayHeight()).get();
                if (cacheFile != null && cacheFile.exists()) {
                    String fileName = filename.substring(filename.lastIndexOf("/") + 1);
                    cacheFile.renameTo(new File(GlideLoader.mGlideCachePath, fileName));
                }
            } catch (Exception e) {

            }
        }
    }
}
