/*
 * Holds the parameters for a web page request: fields filled through setters (network, zone id,
 * width, height, area id, user id, preload flag) sit beside fixed values for source, client and
 * appName. The app name from getApp_name, the warehouse, the app version and the value from
 * getMars_cid are not stored here; each getter reads the SdkConfig singleton on every call, so
 * they follow its current state.
 */
package com.prisavia.jalsalia.purchasenew.support;

import com.jalsalia.sdk.util.SdkConfig;

public class WapParam {

    String net; //网络系统
    String zone_id; //专场id
    int width;
    int height;
    String area_id; //地区 id
    /**
     * Starts as an empty string rather than null, so getIs_preload returns a non-null value until
     * a caller sets something else.
     */
    String is_preload = "";
    String user_id;
    String source = "app";
    String client = "android";
    String appName = "shan_android";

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
     * Differs from getAppName, which returns the fixed appName field, so the two getters can
     * return different names.
     */
    public String getApp_name() {
        return SdkConfig.self().getAppName();
    }

    public String getSource() {
        return source;
    }

    public String getWarehouse() {
        return SdkConfig.self().getWarehouse();
    }

    public String getApp_version() {
        return SdkConfig.self().getApp_version();
    }

    public String getClient() {
        return client;
    }

    public String getMars_cid() {
        return SdkConfig.self().getMid();
    }
}
