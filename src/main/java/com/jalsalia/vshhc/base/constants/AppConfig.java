/*
 * Channel values plus a cached key for the current warehouse.
 */
package com.jalsalia.vshhc.base.constants;

import android.text.TextUtils;

import com.synerel.sdk.warehouse.WareHouse;
import com.jalsalia.vshhc.BuildConfig;
import com.jalsalia.vshhc.base.FlowerApplication;

/**
 * 渠道信息和当前分仓。CHANNEL和CAMPAIN_ID在FlowerApplication启动时按渠道表设置.
 */
public class AppConfig {

    /** 渠道名 **/
    public static String CHANNEL = BuildConfig.FLAVOR;

    /** 渠道的CPS id **/
    public static String CAMPAIN_ID = "";

    private static String sWareHouse;

    /**
     * 当前分仓，没有设置时取仓库模块保存的分仓.
     */
    public static String getWareHouse() {
        // An empty cache is filled from WareHouse.getWareHouseKey. Setting null or empty makes the
        // next call reload it, and an empty stored key is fetched again on every call.
        if (TextUtils.isEmpty(sWareHouse)) {
            sWareHouse = WareHouse.getWareHouseKey(FlowerApplication.getAppContext());
        }
        return sWareHouse;
    }

    public static void setWareHouse(String wareHouse) {
        sWareHouse = wareHouse;
    }
}
