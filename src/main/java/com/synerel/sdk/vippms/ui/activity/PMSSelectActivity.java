/*
 * Coupon picker built on the tab screen. It shows a UsableCouponFragment scoped to the supplier
 * taken from the shared controller's selection parameters. initData closes the screen when those
 * parameters are missing, before the base class builds any fragment. dispatchResult reports the
 * fragment's selected CouponItem, or null, through dispatchChoosePMS.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.fragment.UsableCouponFragment;

/**
 * 选择优惠券
 *
 */

public class PMSSelectActivity extends PMSBaseTabActivity {

    protected UsableCouponFragment mUsableCouponFragment;

    protected UsablePMSParam mUsablePMSParam;

    public static void startMe(Context context) {
        enterSelectCoupon(context);
    }

    public static void enterSelectCoupon(Context context) {
        enterCoupon(context, PMSSelectActivity.class);
    }

    public static void enterSelectGiftCard(Context context) {
        // Goes through the base class's gift-card launcher, which builds the same intent as the
        // coupon launcher.
        enterGiftCard(context, PMSSelectActivity.class);
    }

    //////////////////////////////// LIFE CYCLE //////////////////////////

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_pms_select;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This must be set before super.initData, because showCouponList calls
        // createCouponFragment, which reads mUsablePMSParam.supplierId. A null value finishes the
        // screen instead.
        mUsablePMSParam = VipPMSCreator.getVipPMSController().getSelectPMSParam();
        if (mUsablePMSParam == null) {
            finish();
        } else {
            super.initData(savedInstanceState);
        }
    }

    @Override
    protected Fragment createCouponFragment() {
        // The typed reference is kept so dispatchResult can read the selection, and the base class
        // stores the same instance as mCouponFragment.
        mUsableCouponFragment = (UsableCouponFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_UsableCouponFragment);
        mUsableCouponFragment.setSupplierId(mUsablePMSParam.supplierId);
        return mUsableCouponFragment;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    protected void dispatchResult() {
        // Null is reported when no fragment was ever created.
        CouponItem resultCouponItem = null;

        if (mUsableCouponFragment != null) {
            resultCouponItem = mUsableCouponFragment.getSelectedCouponItem();
        }

        VipPMSCreator.getVipPMSController().dispatchChoosePMS(this, resultCouponItem);
    }

}
