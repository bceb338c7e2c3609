/*
 * Holds two flags about invite coupons; the constructor only prints HackLoger's class when
 * ClassVerifier.PREVENT_VERIFY is true.
 */
package com.jalsalia.vshhc.mine.model.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CouponInfoModel {
    public boolean inviterHasActivatableCoupon;//邀请者是否有券可以激活
    public boolean inviteeHasObtainedCoupon;//被邀者是否领取了红包

    public CouponInfoModel() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
