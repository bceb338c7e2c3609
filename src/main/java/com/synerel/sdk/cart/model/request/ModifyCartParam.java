/*
 * Carries sizeNum and sizeId with warehouse, channel, source and coupon strings for a modify-cart
 * request; all fields start null.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class ModifyCartParam extends VipBaseSecretParam {

    public String sizeNum;

    public String sizeId;

    public String warehouse;

    public String vipChannel;
    public String source;

    public String favourableId;
    public String couponType;
    public String brandCoupon;


}
