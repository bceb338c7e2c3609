/*
 * Static, mutable settings for the advertising module; other classes read the fields directly, so
 * any change affects every later reader. API_ROOT is fixed once, from BaseConfig.DOMAIN, when the
 * class loads.
 */
package com.synerel.sdk.advertise;

import com.synerel.sdk.base.utils.BaseConfig;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AdConfig {
    public static final String API_ROOT                      = BaseConfig.DOMAIN + "/neptune";
    public static boolean      adItemClickable               = false;              //广告区是否可以点击
    public static       float  adAspectRatio                 = 0.5f;               //广告位图片的宽高比
    /**
     * Counted in decimal units: 10 * 1000 * 1000 gives 10,000,000 bytes.
     */
    public static int maxCacheSizeInByte                     = 10 * 1000 * 1000; // 10MB
    /**
     * AdvertiseController reads this when a first-page response arrives; when true, it passes on
     * only the ads whose image the loader already holds.
     */
    public static boolean onlyShowCachedAds                  = false;            // 只显示已被缓存在本地的广告
    public static       int       timeSpan                   = 4000;             //广告滚动时间间隔
    public static       boolean   useServerShowTime          = false;
    public static long            minShowTime                = 20;

    public AdConfig() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
