/*
 * Implementers get either the activated coupon's info or a user cancel.
 */
package com.synerel.sdk.vippms.control.callback;

/**
 * 激活优惠券页面的回调
 */
public interface ActivateCouponCallback {

    void onCouponActivated(ActivatedCouponInfo activatedCouponInfo);

    void onUserCancel();
}
