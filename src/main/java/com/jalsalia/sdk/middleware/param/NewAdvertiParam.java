/*
 * Describes a newer advert request by zone, channel, area, user and size, plus client conditions
 * such as the network, the service provider and preloading. All nine fields are strings, even
 * width, height and is_preload, so callers format numbers and flags as text themselves.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the new adverti request; each field goes out under its own name.
 */
public class NewAdvertiParam extends BaseParam {
    /**
     * Any field never set stays null; unlike the int fields in other params, none of these default
     * to 0.
     */
    private String area_id;
    private String channel;
    private String height;
    /**
     * is_preload is a String, not a boolean, so the request carries whatever text the caller sets.
     */
    private String is_preload;
    private String net;
    private String service_provider;
    private String user_id;
    private String width;
    private String zone_id;

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIs_preload() {
        return is_preload;
    }

    public void setIs_preload(String is_preload) {
        this.is_preload = is_preload;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getService_provider() {
        return service_provider;
    }

    public void setService_provider(String service_provider) {
        this.service_provider = service_provider;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }
}
