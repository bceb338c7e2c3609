/*
 * Holds the values that wrapWapParameters appends to an ad web address. Some values come from
 * setters filled by wrapWapUrl. Others are read live from app services each time their getter is
 * called, or are fixed strings.
 */
package com.prisavia.jalsalia.webview.supportadvert;

import com.prisavia.jalsalia.component.push.PushUtils;
import com.synerel.sdk.base.BaseApplication;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.warehouse.WareHouse;

public class WapParam {
    String user_id;
    /**
     * No default is set, so the value is null unless setZone_id is called. wrapWapUrl always sets
     * it, at least to "".
     */
    String zone_id;  //接口需要非空
    String is_preload = ""; //接口需要非空
    String area_id;
    String net;
    int width;
    int height;
    String source = "app";
    String client = "android";
    /**
     * Read only by getAppName. The app_name query value comes from getApp_name instead.
     */
    String appName = "lefeng_android";

    public WapParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public String getAppName() {
        return appName;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIs_preload() {
        return is_preload;
    }

    public void setIs_preload(String is_preload) {
        this.is_preload = is_preload;
    }

    /**
     * Returns a fixed string and ignores the appName field.
     */
    public String getApp_name() {
        return "shan_android";
    }

    public String getSource() {
        return source;
    }

    /**
     * Looked up from WareHouse on each call, so it reflects the current warehouse, not a stored
     * value.
     */
    public String getWarehouse() {
        return WareHouse.getWareHouseKey(BaseApplication.getAppContext());
    }

    public String getApp_version() {
        return "3.8.1";
    }

    public String getClient() {
        return client;
    }

    /**
     * Fetched from PushUtils on each call using the application context.
     */
    public String getMars_cid() {
        return PushUtils.getMid(BaseApplication.getAppContext());
    }
}
