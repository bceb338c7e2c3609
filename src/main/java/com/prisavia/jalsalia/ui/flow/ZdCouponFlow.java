/*
 * Maps coupon entry points to app activities. The coupon list always opens, while coupon selection
 * and coupon help open only when VipPMSConfig.useNewUsableCouponAPI is true and otherwise do
 * nothing.
 */
package com.prisavia.jalsalia.ui.flow;

import android.content.Context;

import com.prisavia.jalsalia.ui.activity.ZdPMSAdminActivity;
import com.prisavia.jalsalia.ui.activity.ZdPMSHelpActivity;
import com.prisavia.jalsalia.ui.activity.ZdPMSSelectV2Activity;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.control.CouponFlow;

public class ZdCouponFlow extends CouponFlow {
    @Override
    public void enterCoupon(Context context) {
        ZdPMSAdminActivity.startMe(context);
    }

    @Override
    public void enterSelectCoupon(Context context) {
        if (VipPMSConfig.useNewUsableCouponAPI)
            ZdPMSSelectV2Activity.startMe(context);
    }

    /**
     * Uses the same flag check as enterSelectCoupon.
     */
    public void enterCouponHelp(Context context) {
        if (VipPMSConfig.useNewUsableCouponAPI)
            ZdPMSHelpActivity.startMe(context);
    }
}
