/*
 * Serializable bean of device and app details: device id, user agent, token, secret, warehouse,
 * app name, version, network type and resolution. The constructor sets app_name to "sdk_default",
 * and the other fields stay null until their setters run. token and secret have setters but no
 * getters, and screen_heigth has no accessor at all.
 */
package com.synerel.sdk.cordova.webview.jsmodel;

import java.io.Serializable;

public class JsAppInfo implements Serializable {
    /**
     * A fixed UID, so Java serialization does not derive one from the class shape.
     */
    private static final long serialVersionUID = 4121043907323219101L;

    public JsAppInfo() {
        // This is only a default, and setApp_name replaces it.
        app_name = APPNAME;
    }

    /**
     * 设备号
     */
    private String device_cid;

    /**
     * The accessor names say "DeviceId", but they read and write the device_cid field.
     */
    public String getDeviceId() {
        return device_cid;
    }

    public void setDeviceId(String deviceId) {
        this.device_cid = deviceId;
    }

    /**
     * UA
     */
    private String user_agent;

    /**
     * 屏幕高度
     */
    private String screen_heigth;

    public String getUserAgent() {
        return user_agent;
    }

    public void setUserAgent(String useragent) {
        user_agent = useragent;
    }

    // 用户token
    private String token;

    public void setUsertoken(String utoken) {
        token = utoken;

    }

    // 用户secret
    private String secret;

    public void setSecret(String usersecret) {
        secret = usersecret;

    }

    private String warehouse;

    public String getWarehouse() {
        return warehouse;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    /**
     * A compile-time constant, so the constructor can use it even though it is declared further
     * down.
     */
    private static final String APPNAME = "sdk_default";
    private String app_name;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    /**
     * 版本号
     */
    private String app_version;

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    /**
     * WIFI or 4G or3G;
     */
    private String app_net;

    public String getApp_net() {
        return app_net;
    }

    public void setApp_net(String app_net) {
        this.app_net = app_net;
    }

    /**
     * 屏幕分辨率
     */
    private String app_resolution;

    public String getApp_resolution() {
        return app_resolution;
    }

    public void setApp_resolution(String app_resolution) {
        this.app_resolution = app_resolution;
    }
}
