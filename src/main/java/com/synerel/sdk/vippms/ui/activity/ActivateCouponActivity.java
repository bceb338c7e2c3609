/*
 * Screen that hosts an ActivateCouponFragment in a plain fragment container. On the way out it
 * passes the fragment's activated coupon info to the coupon controller. After recreation it reuses
 * the fragment the framework restored instead of adding a new one.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.vippms.CouponCreator;
import com.synerel.sdk.vippms.ui.fragment.ActivateCouponFragment;

/**
 * 激活优惠券
 *
 */
public class ActivateCouponActivity extends BaseActivity {

    protected ActivateCouponFragment mFragment;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ActivateCouponActivity.class));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.sdk_activity_fragment_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // A restored fragment is found under the tag "content". A new one is created and added
        // under the same tag only when none is found, which avoids stacking a second copy.
        if (savedInstanceState != null) {
            mFragment = (ActivateCouponFragment) getSupportFragmentManager().findFragmentByTag("content");
        }
        if (mFragment == null) {
            mFragment = (ActivateCouponFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_ActivateCouponFragment);
            getSupportFragmentManager().beginTransaction().add(R.id.sdk_activity_fragment_container, mFragment, "content").commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy on every destroy, including recreation after a configuration
        // change, and needs mFragment to be non-null.
        CouponCreator.getCouponController().dispatchActivateCoupon(this, mFragment.getActivatedCouponInfo());
        super.onDestroy();
    }

    @Override
    protected String getStatisticsPageName() {
        // Page name reported for statistics.
        return "coupon_add";
    }
}
