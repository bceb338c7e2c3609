/*
 * Holds a brand id, channel id and user id for the brand request, with the ints at 0 until set.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the brand request; each field goes out under its own name.
 */
public class BrandParam extends BaseParam {
    private int brand_id;
    private int channel_id;
    /**
     * These hide BaseParam's page and page_size. The overriding accessors here read and write only
     * these copies, so the base fields keep their default of 0.
     */
    private int page;
    private int page_size;
    private String user_id;

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
