/*
 * Holds the public string fields of an add-to-cart request; the three coupon-related fields carry
 * the VipAPIIgnore annotation, and hasCaptcha checks the captcha pair.
 */
package com.synerel.sdk.cart.model.request;

import android.text.TextUtils;

import com.synerel.sdk.api.VipAPIIgnore;
import com.synerel.sdk.api.VipBaseSecretParam;

public class AddToCartParam extends VipBaseSecretParam {

    public String sizeId;

    public String warehouse;

    public String sizeNum;

    public String vipChannel;
    public String source;
    public String uuid;
    public String captcha;

    @VipAPIIgnore
    public String favourableId;

    @VipAPIIgnore
    public String couponType;

    @VipAPIIgnore
    public String brandCoupon;

    /**
     * 是否需要加车验证码
     */
    public boolean hasCaptcha() {
        // True only when uuid and captcha are both non-null and non-empty; if either is missing,
        // it is false.
        return !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(captcha);
    }
}
