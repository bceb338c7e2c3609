package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the coupon status request; each field goes out under its own name.
 */
public class CouponStatusParam extends BaseParam {
    private String brand_ids;
    private String user_id;

    public String getBrand_ids() {
        return brand_ids;
    }

    public void setBrand_ids(String brand_ids) {
        this.brand_ids = brand_ids;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
