/*
 * Plain public fields for a create-order request; unlike the buy-now and cross-border params it
 * also carries client and app identity.
 */
package com.synerel.sdk.order.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.utils.AndroidUtils;

/**
 * Post 参数
 * 
 * 
 */
public class CreateOrderParam extends VipBaseSecretParam {
    /**
     * Preset on each new instance, so a caller only needs to set it to send another client name.
     */
    public String clientName = "android";
    public String addressId;
    public String appName;
    public String codeBonus;
    public String invoice;
    public String invoiceType;
    public String password;
    public String payId;
    public String payType;
    public String source;
    public String unionMark;
    public String vmoney;
    public String paymentWay;
    /**
     * Filled in when the object is constructed, so each instance keeps the version name
     * AndroidUtils returned at that moment.
     */
    public String appVersion = AndroidUtils.getAppVersionName("1.0.0");
    public String warehouse;
    public String favourableId;
    public String brandCoupon;
    public String couponType;
    public String usePurse;
}
