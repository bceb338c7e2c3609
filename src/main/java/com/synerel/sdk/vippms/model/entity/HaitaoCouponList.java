/*
 * Holds two coupon lists, usable and unusable, with no helpers; both stay null until assigned, so
 * readers must check for null.
 */
package com.synerel.sdk.vippms.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

public class HaitaoCouponList {

    public List<CouponItem> usableCouponList;
    public List<CouponItem> unusableCouponList;


    public HaitaoCouponList() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

}
