/*
 * Wraps the list of coupons the user can apply; both counts treat a null list as empty.
 */
package com.synerel.sdk.vippms.control.callback;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.vippms.model.CouponItem;

import java.util.List;

/**
 * 可以优惠
 */
public class UsablePMSInfo {

    // 用户可以使用的优惠券
    public List<CouponItem> usableCouponList;


    public UsablePMSInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }


    public UsablePMSInfo(final List<CouponItem> usableCoupon) {
        // Stores the caller's list reference, so later changes to that list show through here.
        this.usableCouponList = usableCoupon;
    }


    /**
     * Delegates to couponCount, so the total counts coupons only.
     */
    public int totalCount() {
        return couponCount();
    }


    public int couponCount() {
        // A null list yields 0 instead of throwing.
        return (usableCouponList == null) ? 0 : usableCouponList.size();
    }

}
