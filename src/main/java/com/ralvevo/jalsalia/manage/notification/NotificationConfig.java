/*
 * Plain data holder that JsonUtils fills from a push server JSON reply, with result, pushid,
 * content and custom_property as text. NotificationManage checks result for ok, and configure
 * returns a list of these for fetched messages.
 */
package com.ralvevo.jalsalia.manage.notification;

/**
 * @FileName: NotificationConfig.java
 *
 */
public class NotificationConfig {

    private String result;

    private String pushid;

    private String content;

    private String custom_property;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }

    public String getPushid() {
        return pushid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCustom_property(String custom_property) {
        this.custom_property = custom_property;
    }

    public String getCustom_property() {
        return custom_property;
    }
}
