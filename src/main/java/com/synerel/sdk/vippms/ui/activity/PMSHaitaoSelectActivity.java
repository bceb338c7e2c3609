/*
 * Coupon picker for Haitao checkout goods. In initView it takes the selection parameters from the
 * shared VipPMS controller and closes at once when there are none. Otherwise it adds a
 * HaitaoCouponFragment. When destroyed it reports the fragment's selected CouponItem, or null,
 * through dispatchChooseHaitaoPMS. The launcher stores the goods info in the intent under
 * GOODS_INFO.
 */
package com.synerel.sdk.vippms.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.synerel.sdk.cart.R;
import com.synerel.sdk.checkout.model.HaitaoGoodsInfo;
import com.synerel.sdk.custom.FragmentCreator;
import com.synerel.sdk.custom.ISDKFragmentCreator;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.vippms.Coupon;
import com.synerel.sdk.vippms.VipPMSConfig;
import com.synerel.sdk.vippms.VipPMSCreator;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;
import com.synerel.sdk.vippms.ui.fragment.HaitaoCouponFragment;

/**
 * 选择优惠券
 *
 */

public class PMSHaitaoSelectActivity extends BaseActivity {

    /**
     * Intent extra key under which enterSelectCoupon stores the HaitaoGoodsInfo.
     */
    public static final String GOODS_INFO = "goodsInfo";

    // Fragments
    protected HaitaoCouponFragment mUsableCouponFragment;

    protected UsablePMSParam mUsablePMSParam;

    public static void startMe(Context context, HaitaoGoodsInfo haitaoGoodsInfo) {
        enterSelectCoupon(context, haitaoGoodsInfo);
    }

    public static void enterSelectCoupon(Context context, HaitaoGoodsInfo haitaoGoodsInfo) {
        // The goods info is stored under GOODS_INFO. FLAG_ACTIVITY_NEW_TASK is added only for
        // contexts that are not Activities, because those cannot start an activity without it.
        context.startActivity(new Intent(context, PMSHaitaoSelectActivity.class)
                .addFlags(context instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(GOODS_INFO, haitaoGoodsInfo));
    }

    //////////////////////////////// LIFE CYCLE //////////////////////////

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_haitao_pms;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parameters come from the shared controller, not from the intent, so the caller must
        // set them before launching. When they are null the screen finishes without a fragment,
        // and onDestroy then dispatches a null coupon.
        mUsablePMSParam = VipPMSCreator.getVipPMSController().getSelectPMSParam();
        if (mUsablePMSParam == null) {
            finish();
        } else {
            // A fragment is created on every initView and kept so that dispatchResult can read the
            // selection from it.
            mUsableCouponFragment = (HaitaoCouponFragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_HaitaoCouponFragment);
            getSupportFragmentManager().beginTransaction().add(R.id.pms_fragment_container, mUsableCouponFragment, "content").commit();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {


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
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, so the fragment's selection is read after the activity's own
        // teardown.
        super.onDestroy();
        dispatchResult();
    }

    protected void dispatchResult() {
        // Stays null when no fragment was created; otherwise it holds whatever the fragment
        // reports.
        CouponItem resultCouponItem = null;

        if (mUsableCouponFragment != null) {
            resultCouponItem = mUsableCouponFragment.getSelectedCouponItem();
        }

        VipPMSCreator.getVipPMSController().dispatchChooseHaitaoPMS(this, resultCouponItem);
    }

    protected void enterActivateCoupon() {
        // mUsableCouponFragment is passed without a cast, so its type is an
        // ActivateCouponCallback. The instanceof check still returns false when the field is null.
        if (VipPMSConfig.useActivateCoupon && mUsableCouponFragment instanceof ActivateCouponCallback) {
            Coupon.enterActivateCoupon(this, mUsableCouponFragment);
        }
    }
}
