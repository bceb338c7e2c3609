/*
 * Wraps a coupon status response as a code, a message and one CouponStatusData. That data object
 * holds two tip strings and a list of CouponStatusInfo entries, one per coupon. Every value is a
 * String, including counts and flags such as left and is_obtained, so callers must parse them. The
 * class is deprecated and extends BaseResult.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * 优惠券状态Result
 *
 */
@Deprecated
public class CouponStatusResult extends BaseResult {
    /**
     * Null until setData is called; getData returns it as stored.
     */
    private CouponStatusData data;
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CouponStatusData getData() {
        return data;
    }

    public void setData(CouponStatusData data) {
        this.data = data;
    }


    /**
     * Static nested, so instances are created without an enclosing CouponStatusResult.
     */
    static public class CouponStatusData {
        private String coupon_leaving_tip;
        private String coupon_obtained_tip;
        /**
         * setInfo and getInfo both keep the list by reference.
         */
        private ArrayList<CouponStatusInfo> info;

        public String getCoupon_leaving_tip() {
            return coupon_leaving_tip;
        }

        public void setCoupon_leaving_tip(String coupon_leaving_tip) {
            this.coupon_leaving_tip = coupon_leaving_tip;
        }

        public String getCoupon_obtained_tip() {
            return coupon_obtained_tip;
        }

        public void setCoupon_obtained_tip(String coupon_obtained_tip) {
            this.coupon_obtained_tip = coupon_obtained_tip;
        }

        public ArrayList<CouponStatusInfo> getInfo() {
            return info;
        }

        public void setInfo(ArrayList<CouponStatusInfo> info) {
            this.info = info;
        }
    }

    /**
     * Also static; each instance describes one coupon by its String coupon_id and brand_id.
     */
    static public class CouponStatusInfo {
        private String coupon_id;
        private String coupon_buy;
        /**
         * Text rather than a boolean, and this class does not interpret it.
         */
        private String is_obtained;
        private String coupon_type;
        /**
         * Kept as a String, so a count here must be parsed before any arithmetic.
         */
        private String left;
        private String brand_id;
        private String coupon_fav;

        public String getBrand_id() {
            return brand_id;
        }
        public void setBrand_id(String brand_id) {
            this.brand_id = brand_id;
        }
        public String getCoupon_id() {
            return coupon_id;
        }
        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }
        public String getIs_obtained() {
            return is_obtained;
        }
        public void setIs_obtained(String is_obtained) {
            this.is_obtained = is_obtained;
        }
        public String getLeft() {
            return left;
        }
        public void setLeft(String left) {
            this.left = left;
        }
        public String getCoupon_type() {
            return coupon_type;
        }
        public void setCoupon_type(String coupon_type) {
            this.coupon_type = coupon_type;
        }
        public String getCoupon_buy() {
            return coupon_buy;
        }
        public void setCoupon_buy(String coupon_buy) {
            this.coupon_buy = coupon_buy;
        }

        public String getCoupon_fav() {
            return coupon_fav;
        }

        public void setCoupon_fav(String coupon_fav) {
            this.coupon_fav = coupon_fav;
        }
    }
}
