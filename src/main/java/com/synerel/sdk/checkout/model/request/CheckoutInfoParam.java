/*
 * Holds checkout page query values as public fields. Nothing here sets the user secret or token.
 */
package com.synerel.sdk.checkout.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 结算页面请求参数
 */
public class CheckoutInfoParam extends VipBaseSecretParam {

    public String favourableId;
    public String areaId;
    public String couponType;
    public String brandCoupon;
    /** vip卷 */
    public int vmoney;

    public String source;

    public String warehouse;

}
