/*
 * Plain public fields for a buy-now order request, covering goods, quantity, address, province,
 * warehouse, payment, invoice, coupons, virtual money and source. Most are strings, but
 * checkoutType and usePurse are ints, so they read 0 when unset.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

public class CreateBuyNowOrderParam extends VipBaseSecretParam {
    public String gid;
    public String goodsNum;
    public String addressId;
    public String vipProvince;
    public String actNo;
    public String warehouse;
    public String payId;
    public String payType;
    public String password;
    public String invoiceType;
    public String invoice;
    public int checkoutType;
    public String goods;
    public String vmoney;
    public String couponType;
    public String brandCoupon;
    public String grouponId;
    public String favourableId;
    public String source;
    public String unionMark;
    public int usePurse;


}
