/*
 * Plain public fields for confirming a cross-border order, covering goods and quantity, address
 * and warehouse, payment, coupons and virtual money. All are strings except usePurse, an int that
 * reads 0 when unset.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 跨境去确认订单参数
 *
 */
public class CreateHaitaoOrderParam extends VipBaseSecretParam {
    public String goods;
    public String goodsNum;
    public String addressId;
    public String warehouse;
    public String vipProvince;
    public String payId;
    public String payType;
    public String unionMark;
    public String password;
    public String vmoney;
    public String couponType;
    public String favourableId;
    public String source;
    public String brandCoupon;
    public int usePurse;

}
