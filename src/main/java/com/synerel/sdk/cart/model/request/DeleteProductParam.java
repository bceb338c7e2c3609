/*
 * Carries size, warehouse, channel, source and coupon strings for a delete-product request; every
 * field starts null.
 */
package com.synerel.sdk.cart.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class DeleteProductParam extends VipBaseSecretParam {

    public String sizeId;

    public String warehouse;

    public String vipChannel;
    public String source;

    public String favourableId;
    public String couponType;
    public String brandCoupon;


}
