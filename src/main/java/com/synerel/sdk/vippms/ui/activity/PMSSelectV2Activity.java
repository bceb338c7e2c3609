/*
 * Shows the coupon selection screen. initData reads the selection parameters from the VipPMS
 * controller and closes the activity if there are none. createCouponFragment builds the V2
 * usable-coupon fragment for the parameters' supplier id, and dispatchResult passes that
 * fragment's selected coupons back to the controller along with this activity.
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
import com.synerel.sdk.vippms.ui.fragment.UsableCouponV2Fragment;

import java.util.List;

/**
 * 使用优惠券，换旧版本刷优惠券<br/>
 */
public class PMSSelectV2Activity extends PMSBaseTabActivity {

	protected UsableCouponV2Fragment mUsableCouponFragment;

	protected UsablePMSParam mUsablePMSParam;

	public static void startMe(Context context) {
		PMSSelectV2Activity.enterSelectCoupon(context);
	}

	public static void enterSelectCoupon(Context context) {
		enterCoupon(context, PMSSelectV2Activity.class);
	}

	public static void enterSelectGiftCard(Context context) {
		enterGiftCard(context, PMSSelectV2Activity.class);
	}

	@Override
	protected int provideLayoutResId() {
		return R.layout.activity_pms_select;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		mUsablePMSParam = VipPMSCreator.getVipPMSController().getSelectPMSParam();
		// Returning before super.initData stops the base setup from running with a null parameter,
		// which createCouponFragment would dereference for supplierId.
		if (mUsablePMSParam == null) {
			// 初始化失败就直接关闭..
			finish();
			return;
		}
		super.initData(savedInstanceState);
	}

	@Override
	protected Fragment createCouponFragment() {
		// The cast needs the factory to return a UsableCouponV2Fragment for this type; any other
		// class throws ClassCastException.
		mUsableCouponFragment = (UsableCouponV2Fragment) FragmentCreator.getFragment(ISDKFragmentCreator.SDKFragmentType.SDK_PMS_UsableCouponFragment_V2);
		mUsableCouponFragment.setSupplierId(mUsablePMSParam.supplierId);
		return mUsableCouponFragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void dispatchResult() {
		List<CouponItem> resultCoupon = null;
		// If the fragment was never created, null is passed to the controller as the selection.
		if (mUsableCouponFragment != null) {
			resultCoupon = mUsableCouponFragment.getSelectedCoupon();
		}
		VipPMSCreator.getVipPMSController().dispatchChoosePMS(this, resultCoupon);
	}

}
