// Stand-in for the RenRen connect SDK (com.meltavex.mobile.rmsdk), which no registry serves: the app's keys.
package com.meltavex.mobile.rmsdk.core.base;

public class AppInfo {
    private String apiKey;
    private String appSecret;
    private String appId;
    private long sdkStartTime = System.currentTimeMillis();

    public String getApiKey() { return apiKey; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }
    public String getAppSecret() { return appSecret; }
    public void setAppSecret(String appSecret) { this.appSecret = appSecret; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public long getSDKStartTime() { return sdkStartTime; }
    public void setSDKStartTime(long time) { sdkStartTime = time; }
}
