/*
 * Carries six string values for a pre brand request. Each setter replaces the stored value and
 * each getter returns it unchanged, so a field that is never set reads back as null. Anything
 * shared across requests lives in BaseParam.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the new pre brand request; each field goes out under its own name.
 */
public class NewPreBrandParam extends BaseParam {
    private String channel_id;
    private String child_menu_id;
    private String menu_id;
    private String tsift;
    private String user_id;
    /**
     * Like every field here, a String with no default, so it stays null unless setWap_consumer is
     * called.
     */
    private String wap_consumer;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChild_menu_id() {
        return child_menu_id;
    }

    public void setChild_menu_id(String child_menu_id) {
        this.child_menu_id = child_menu_id;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getTsift() {
        return tsift;
    }

    public void setTsift(String tsift) {
        this.tsift = tsift;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWap_consumer() {
        return wap_consumer;
    }

    public void setWap_consumer(String wap_consumer) {
        this.wap_consumer = wap_consumer;
    }
}
