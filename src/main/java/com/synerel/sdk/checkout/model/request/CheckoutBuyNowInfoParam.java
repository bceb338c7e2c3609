/*
 * Holds a buy-now checkout request as public fields that callers set directly. It adds no
 * defaults, and nothing here fills the user secret or token from the base class. The int fields
 * start at 0 until set.
 */
package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CheckoutBuyNowInfoParam extends VipBaseSecretParam {
    public String payId;
    public String payType;
    public String actNo;
    public String usePurse;
    public int vmoney;

    public String favourableId;

    /** 账号中心的收货地址 id */
    public String areaId;

    public String couponType;
    public String brandCoupon;

    public String vipProvince;

    public String source;

    public int checkoutType;

    /** 购买的商品 */
    public String goods;
    public int goodsNum;

    public String warehouse;

    //接入APP渠道号
    public String customerSrc;
}
