/*
 * Carries the fields of an add-message request: title, content, user name, and details of the app,
 * device, network and software. As a BaseParam it also has its timestamp, mobile id and app name
 * stamped when it is constructed, so build it just before sending.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the add message request; each field goes out under its own name.
 */
public class AddMessageParam extends BaseParam {
    /**
     * These names are camelCase, unlike the snake_case used by the other params. Because each
     * field goes out under its own name, renaming one changes the request key.
     */
    private String appName;
    private String content;
    private String deviceName;
    private String networkType;
    private String softVersion;
    private String systemVersion;
    private String title;
    private String userName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
