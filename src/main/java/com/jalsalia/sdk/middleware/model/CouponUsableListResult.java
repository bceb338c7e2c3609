/*
 * Groups CouponResult entries into four separate lists: VIP coupons and brand coupons, each split
 * into usable and unusable. The lists are independent, and nothing here moves an entry from one
 * list to another.
 */
package com.jalsalia.sdk.middleware.model;

import java.util.ArrayList;

/**
 * 可用优惠券列表Result
 *
 */
@Deprecated
public class CouponUsableListResult extends BaseResult {
    /**
     * 可使用的VIP优惠券
     */
    private ArrayList<CouponResult> vips;
    /**
     * 不可使用的VIP优惠券
     */
    private ArrayList<CouponResult> vips_unavailable;
    /**
     * 商品可用的商户优惠券
     */
    private ArrayList<CouponResult> brand;
    /**
     * 商品不可用的商户优惠券
     */
    private ArrayList<CouponResult> brand_unavailable;

    /**
     * Returns the list instance this object holds, or null when unset, so changes made to it show
     * up here.
     */
    public ArrayList<CouponResult> getVips() {
        return vips;
    }

    public void setVips(ArrayList<CouponResult> vips) {
        this.vips = vips;
    }

    public ArrayList<CouponResult> getVips_unavailable() {
        return vips_unavailable;
    }

    public void setVips_unavailable(ArrayList<CouponResult> vips_unavailable) {
        this.vips_unavailable = vips_unavailable;
    }

    public ArrayList<CouponResult> getBrand() {
        return brand;
    }

    public void setBrand(ArrayList<CouponResult> brand) {
        this.brand = brand;
    }

    public ArrayList<CouponResult> getBrand_unavailable() {
        return brand_unavailable;
    }

    public void setBrand_unavailable(ArrayList<CouponResult> brand_unavailable) {
        this.brand_unavailable = brand_unavailable;
    }
}
