/*
 * Fetches a boot-screen advertisement, caches its picture on disk, and decides whether it should
 * be shown. requestForAdData waits on the application handler, requests the ad list, keeps the
 * first item in mSavedAdItem, and downloads its picture only when the disk cache lacks it.
 * needShownAD, showTime, decodeBitmap and the picture checks all read that in-memory item, so they
 * return nothing useful until a request has succeeded in this process.
 */
package com.jalsalia.vshhc.base.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.domain.DomainTransformer;
import com.jalsalia.vshhc.base.FlowerApplication;
import com.jalsalia.vshhc.base.model.ADCacheMachine;
import com.jalsalia.vshhc.base.network.networks.AdvertNetworks;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.db.utils.GlideUtils;

public class BootADHelper{
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static BootADHelper sInstance = new BootADHelper();

    private BootADHelper(){}

    public static BootADHelper getInstance(){
        return sInstance;
    }

    ADCacheMachine mADCacheMachine = new ADCacheMachine();

    SalesADDataItem mSavedAdItem;

    public void requestForAdData(final Context context){
        LogUtils.debug("FlowerApplication","requestForAdData");

        // The request starts 1500 ms after this call, on the application handler.
        FlowerApplication.getHandler().postDelayed(new Runnable(){
            @Override
            public void run() {
                AdvertNetworks.getAd("543", new VipAPICallback(){
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        if(data != null){
                            @SuppressWarnings("unchecked")
                            ArrayList<SalesADDataItem> list = (ArrayList<SalesADDataItem>)data;
                            if(list != null && list.size() > 0){
                                // Only the first item of the list is kept; any others are ignored.
                                mSavedAdItem = list.get(0);
                                final String adPicUrl = mSavedAdItem.imgFullPath;
                                // Skips the download when a cached file already exists for this
                                // URL.
                                if (!picExits(mSavedAdItem)) {
                                    // 没有本地缓存的广告图片，进行下载并存储
                                    downloadADPicture(context, adPicUrl);
                                }
                            }
                        }

                    }
                });
            }
        }, 1500L);
    }

    /**
     * Needs a saved item; call needShownAD first, which is true only when an item exists and its
     * picture is cached.
     */
    public Bitmap decodeBitmap(){
        return  BitmapFactory.decodeFile(mADCacheMachine.getPicPath(mSavedAdItem.imgFullPath));
    }

    /**
     * Shows the ad only when the current time falls inside its active window and its picture is on
     * disk.
     */
    public boolean needShownAD(){
        return expire() && picExits();
    }

    public SalesADDataItem getSavedAdItem(){
        return mSavedAdItem;
    }

    /**
     * Returns -1 when there is no item, when the value is empty, or when it is not a whole number;
     * "3000" gives 3000.
     */
    public long showTime(){
        long showTime = -1;
        if(mSavedAdItem != null){
            String strShowTime = mSavedAdItem.showtime;
            if(!TextUtils.isEmpty(strShowTime)){
                try {
                    showTime = Long.parseLong(strShowTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }
        return showTime;
    }

    /**
     * Despite the name, true means the current time is strictly after activation and before
     * expiry; a parse failure leaves it false.
     */
    public boolean expire(){
        boolean expire = false;
        if(mSavedAdItem != null){
            try {
                Date startDate = parseTime(mSavedAdItem.activate_time);
                Date nowData = new Date();
                Date endDate = parseTime(mSavedAdItem.expire_time);

                if(nowData.after(startDate) && nowData.before(endDate)){
                    expire = true;
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return expire;
    }

    public boolean picExits(){
        return picExits(mSavedAdItem);
    }

    /**
     * False for a null item or an empty image URL, without touching the cache.
     */
    final boolean picExits(SalesADDataItem item){
        if(item != null){
            if(!TextUtils.isEmpty(item.imgFullPath)){
                return mADCacheMachine.picExits(item.imgFullPath);
            }
        }

        return false;
    }

    private static Date parseTime(String time) throws ParseException{
        // A new formatter per call, parsing in the default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(time);
    }

    public void downloadADPicture(Context activity, final String url){

        // The picture is downloaded from the transformed URL and saved under the original URL.
        final String imgUrl = DomainTransformer.transformImageUrl(url);

        // Without a request manager nothing is downloaded and the cache stays empty.
        RequestManager requestManager = GlideUtils.getManager(activity);
        if(requestManager != null){
            requestManager.load(imgUrl).downloadOnly(new SimpleTarget<File>(){
                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    // The downloaded file is decoded and saved under the original URL, the key
                    // that picExits and decodeBitmap look up.
                    Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                    mADCacheMachine.saveToDisk(bitmap, url);
                }

            });
        }
    }

}
