/*
 * Hosts the coupon-selection fragment for the parameter the PMS controller currently holds.
 * initData reads that parameter from VipPMSCreator and closes the screen at once if there is none;
 * otherwise it attaches or reuses the fragment and records a page view. The right title-bar button
 * leads to coupon activation through that fragment, and the left one closes the screen.
 */
package com.prisavia.jalsalia.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prisavia.jalsalia.R;
import com.prisavia.jalsalia.ui.base.BaseWrapperActivity;
import com.prisavia.jalsalia.ui.fragment.ZdSelectCouponV2Fragment;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;

/**
 * 可用优惠券选择页面
 *
 */
public class ZdPMSSelectV2Activity extends BaseWrapperActivity {
    UsablePMSParam mUsablePMSParam;
    ZdSelectCouponV2Fragment mFragment;

    {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, since Android needs a task to start an
     * activity from outside one; an Activity context adds flag 0, which changes nothing.
     */
    public static void startMe(Context context) {
        context.startActivity(new Intent(context, ZdPMSSelectV2Activity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_coupon_select_zd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null parameter means there is nothing to choose from, so the screen finishes before
        // any fragment or page statistic is set up.
        mUsablePMSParam = VipPMSCreator.getVipPMSController().getSelectPMSParam();
        if (mUsablePMSParam == null) {
            finish();
            return;
        }

        try {
            // After recreation the fragment manager may already hold the fragment under the tag
            // "coupon", so it is reused instead of adding a second copy; a missing or detached one
            // is replaced by a new instance.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("coupon");
            if (fragment == null || fragment.isDetached()) {
                mFragment = new ZdSelectCouponV2Fragment();
                getSupportFragmentManager().beginTransaction().add(R.id.pms_fragment_container, mFragment, "coupon")
                        .commit();
            } else if (fragment instanceof ZdSelectCouponV2Fragment) {
                mFragment = (ZdSelectCouponV2Fragment) fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        page = new CpPage("page_weipintuan_coupon_choice");
        CpPage.enter(page);
    }

    @Override
    public boolean canFragmentControlSDKTitleBar() {
        return false;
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
        CpEvent.trig("active_weipintuan_coupon_activation");

        // Activation starts only when the feature is switched on in VipPMSConfig and the fragment
        // implements ActivateCouponCallback; the event is logged in either case.
        if (VipPMSConfig.useActivateCoupon && mFragment instanceof ActivateCouponCallback) {
            Coupon.enterActivateCoupon(this, mFragment);
        }
    }
}
