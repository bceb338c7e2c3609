/*
 * Coupon-list variant of the tab screen. Its entry points launch it through the base class's
 * enterCoupon, and its coupon fragment is the list fragment supplied by FragmentCreator.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * My Coupons
 *
 */

public class PMSAdminActivity extends PMSBaseTabActivity {

    public static void startMe(Context context) {
        enterCoupon(context);
    }

    public static void enterCoupon(Context context) {
        enterCoupon(context, PMSAdminActivity.class);
    }

    @Override
    protected Fragment createCouponFragment() {
        return FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_CouponListFragment);
    }
}
