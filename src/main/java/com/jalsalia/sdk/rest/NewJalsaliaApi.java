/*
 * Gives NewPlatformApi's constructor the same SdkConfig values, app name and client as
 * JalsaliaApi, so the camelCase parameters match the underscore ones. These getters run during
 * construction, so they use only constants and the SdkConfig singleton.
 */
package com.jalsalia.sdk.rest;

import com.jalsalia.sdk.util.SdkConfig;

public abstract class NewJalsaliaApi extends NewPlatformApi {

    private static final String APP_NAME = "shan_android";

    private static final String APP_CLIENT = "android";

    @Override
    public String getAppVersion() {
        return SdkConfig.self().getApp_version();
    }

    @Override
    public String getStandby() {
        return SdkConfig.self().getStandbyId();
    }

    @Override
    public String getTime() {
        // Milliseconds plus SdkConfig's server time value, divided by 1000 and truncated to whole
        // seconds.
        return String.valueOf((System.currentTimeMillis() + SdkConfig.self().getServer_time()) / 1000);
    }

    @Override
    public String getWarehouse() {
        return SdkConfig.self().getWarehouse();
    }

    @Override
    public String getMars() {
        return SdkConfig.self().getMid();
    }

    @Override
    public String getClient() {
        return APP_CLIENT;
    }

    @Override
    public String getApiKey() {
        return SdkConfig.self().getApi_key();
    }

    @Override
    public String getAppName() {
        return APP_NAME;
    }

}
