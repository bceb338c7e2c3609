/*
 * Carries activated coupon serials; the one-argument constructor keeps the caller's list
 * reference, while the default one leaves couponSns null.
 */
package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.util.List;

public class ActivatedCouponInfo {

    public List<String> couponSns;

    public ActivatedCouponInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public ActivatedCouponInfo(List<String> couponSns) {
        this.couponSns = couponSns;
    }

}
