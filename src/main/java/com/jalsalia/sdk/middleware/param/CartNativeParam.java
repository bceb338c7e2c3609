/*
 * Holds the string fields of a cart request on top of BaseParam. Each field has a plain getter and
 * setter with no checks, so any value, null included, is stored as given and read back unchanged.
 */
package com.jalsalia.sdk.middleware.param;

public class CartNativeParam extends BaseParam {
    private String coupon_type;

    private String brand_coupon;

    private String mars_cid;

    private String vip_channel;

    private String channel;

    private String user_id;

    private String size_id;

    private String size_num;

    private String warehouse;

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getBrand_coupon() {
        return brand_coupon;
    }

    public void setBrand_coupon(String brand_coupon) {
        this.brand_coupon = brand_coupon;
    }

    public String getMars_cid() {
        return mars_cid;
    }

    public void setMars_cid(String mars_cid) {
        this.mars_cid = mars_cid;
    }

    public String getVip_channel() {
        return vip_channel;
    }

    public void setVip_channel(String vip_channel) {
        this.vip_channel = vip_channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSize_id() {
        return size_id;
    }

    public void setSize_id(String size_id) {
        this.size_id = size_id;
    }

    public String getSize_num() {
        return size_num;
    }

    public void setSize_num(String size_num) {
        this.size_num = size_num;
    }

    public String getWarehouse() {
        return warehouse;
    }

    /**
     * This is marked as an override of BaseParam, so a warehouse set through a BaseParam reference
     * is stored in this class's own field, which getWarehouse above returns.
     */
    @Override
    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }


}
