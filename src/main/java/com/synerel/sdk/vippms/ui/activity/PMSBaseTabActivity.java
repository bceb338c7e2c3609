/*
 * Abstract screen that shows a single coupon fragment, which each subclass supplies through
 * createCouponFragment. initData calls showCouponList, which adds that fragment once, shows it,
 * and then sets the title bar's right button from VipPMSConfig.useActivateCoupon. A right-button
 * click opens coupon activation, passing the fragment as the callback when it implements
 * ActivateCouponCallback. The static launchers add FLAG_ACTIVITY_NEW_TASK only when they are
 * called from a context that is not an Activity.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;

public abstract class PMSBaseTabActivity extends BaseActivity {

    // Fragments
    protected Fragment mCouponFragment;

    /**
     * A context such as an Application cannot start an activity without FLAG_ACTIVITY_NEW_TASK, so
     * the flag is added only in that case. From an Activity the value is 0, which adds nothing.
     */
    protected static <T extends PMSBaseTabActivity> void enterCoupon(Context context, Class<T> activityClass) {
        context.startActivity(new Intent(context, activityClass)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Builds the same intent as enterCoupon, with no extra to tell the two entries apart.
     */
    protected static <T extends PMSBaseTabActivity> void enterGiftCard(Context context, Class<T> activityClass) {
        context.startActivity(new Intent(context, activityClass)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    //////////////////////////////// LIFE CYCLE //////////////////////////

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pms;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showCouponList();
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
    }

    protected void showCouponList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created and added once; later calls only show it. It takes the place of
        // one restored after recreation, which lacks what createCouponFragment sets on it.
        if (mCouponFragment == null) {
            mCouponFragment = createCouponFragment();
            transaction.replace(R.id.pms_fragment_container, mCouponFragment, "coupon");
        }
        // show is applied on every call, so a fragment that was hidden earlier becomes visible
        // again.
        transaction.show(mCouponFragment);

        transaction.commit();

        showTitlebarOnCouponTab();
    }

    protected void showTitlebarOnCouponTab() {
        // The right button is visible only while activation is enabled, matching the check in
        // enterActivateCoupon. Without a title bar nothing changes.
        if (VipPMSConfig.useActivateCoupon) {
            if (hasSDKTitleBar()) {
                getSDKTitleBar().setRightVisibility(View.VISIBLE);
            }
        } else {
            if (hasSDKTitleBar()) {
                getSDKTitleBar().setRightVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        finish();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        enterActivateCoupon();
    }

    protected void enterActivateCoupon() {
        // Both checks are needed: the flag turns the feature off, and the cast needs the fragment
        // to implement ActivateCouponCallback. If either fails, the right click does nothing.
        if (VipPMSConfig.useActivateCoupon && mCouponFragment instanceof ActivateCouponCallback) {
            Coupon.enterActivateCoupon(this, (ActivateCouponCallback) mCouponFragment);
        }
    }

    //////////////////////////////// ABSTRACT //////////////////////////

    protected abstract Fragment createCouponFragment();
}
