/*
 * Callback that reports whether a coupon was checked or unchecked.
 */
package com.prisavia.jalsalia.purchasenew;

public interface CouponSelectListener {
    void onCouponSelected(boolean checked);
}
