/*
 * Holds warehouse, channel, source and coupon strings for a get-cart request; each field starts
 * null.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class GetCartParam extends VipBaseSecretParam {

    public String warehouse;

    public String vipChannel;
    public String source;

    public String favourableId;
    public String couponType;
    public String brandCoupon;



}
