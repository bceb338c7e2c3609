/*
 * Carries a coupon_sn together with the user's login_id, user_id and mars_cid for the coupon
 * active request. All four are strings that start as null, and nothing here checks them before the
 * request is built.
 */
package com.jalsalia.sdk.middleware.param;

/**
 * Parameters of the coupon active request; each field goes out under its own name.
 */
public class CouponActiveParam extends BaseParam {
    private String coupon_sn;
    private String login_id;
    private String mars_cid;
    private String user_id;

    public String getCoupon_sn() {
        return coupon_sn;
    }

    public void setCoupon_sn(String coupon_sn) {
        this.coupon_sn = coupon_sn;
    }

    public String getLogin_id() {
        return login_id;
    }

    public void setLogin_id(String login_id) {
        this.login_id = login_id;
    }

    public String getMars_cid() {
        return mars_cid;
    }

    public void setMars_cid(String mars_cid) {
        this.mars_cid = mars_cid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
