/*
 * A single method that pairs the usable flag with the list of coupon items it describes.
 */
package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * 检查可用优惠券的回调，无可用时列表为null
 */
public interface CheckUsableCouponCallback {

    void callback(boolean hasUsableCoupon, List<CouponItem> couponItemList);
}
