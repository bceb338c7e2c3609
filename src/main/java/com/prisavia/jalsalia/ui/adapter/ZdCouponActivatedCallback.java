/*
 * Hands ZdCouponListAdapter the couponSn of the coupon to flag as newly activated.
 */
package com.prisavia.jalsalia.ui.adapter;

public interface ZdCouponActivatedCallback {
        void setActivatedCouponSn(String couponSn);
    }
