/*
 * Static entry point for the PMS features that forwards every call to parts obtained from
 * VipPMSCreator. The two enter methods go to the flow and start navigation; the rest go to the
 * controller, which handles selection, usability checks and cancelling. The controller and flow
 * are fetched anew on each call, so no reference is cached here. Callers pass a Context and, for
 * the async checks, a callback that receives the controller's result.
 */
package com.synerel.sdk.vippms;

import android.content.Context;

import com.synerel.sdk.vippms.control.callback.CheckFilterPMSCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCallback;
import com.synerel.sdk.vippms.control.callback.CheckUsablePMSCountCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSCallback;
import com.synerel.sdk.vippms.control.callback.SelectPMSInfo;
import com.synerel.sdk.vippms.control.callback.UsablePMSParam;
import com.synerel.sdk.vippms.model.CouponItem;

public class VipPMS {
	/**
	 * Private so the class is only used through its static methods.
	 */
	private VipPMS() {
		
	}
	
	public static void enterBonus(Context context) {
		VipPMSCreator.getVipPMSFlow().enterBonus(context);
	}
	
	public static void enterPMS(Context context) {
		VipPMSCreator.getVipPMSFlow().enterPMS(context);
	}
	
	/**
	 * Starts selection for the given parameters; the chosen result arrives later through
	 * selectPMSCallback instead of being returned.
	 */
	public static void enterSelectPMS(Context context, UsablePMSParam usablePMSParam, SelectPMSCallback selectPMSCallback) {
		VipPMSCreator.getVipPMSController().enterSelectPMS(context, usablePMSParam, selectPMSCallback);
	}
	
	public static void checkUsablePMS(Context context, UsablePMSParam usablePMSParam, CheckUsablePMSCallback checkUsablePMSCallback) {
		VipPMSCreator.getVipPMSController().checkUsablePMS(context, usablePMSParam, checkUsablePMSCallback);
	}

	public static void checkUsablePMSCount(Context context, UsablePMSParam usablePMSParam, CheckUsablePMSCountCallback checkUsablePMSCountCallback) {
		VipPMSCreator.getVipPMSController().checkUsablePMSCount(context, usablePMSParam, checkUsablePMSCountCallback);
	}
	
	/**
	 * Thin pass-through; the controller alone decides whether payPrice permits use.
	 */
	@Deprecated
	public static boolean canUse(double payPrice) {
		return VipPMSCreator.getVipPMSController().canUse(payPrice);
	}
	
	public static SelectPMSInfo getCurrentUsedSelectPMSInfo() {
		return VipPMSCreator.getVipPMSController().getCurrentUsedSelectPMSInfo();
	}
	
	public static void cancelUseQuietly(Context context) {
		VipPMSCreator.getVipPMSController().cancelUseQuietly(context);
	}
	
	public static void cancelUse(Context context) {
		VipPMSCreator.getVipPMSController().cancelUse(context);
	}
	
	public static void cancelUseCoupon(Context context, CouponItem coupon) {
		VipPMSCreator.getVipPMSController().cancelUseCoupon(context, coupon);
	}
	
	/**
	 * Returns the controller's boolean unchanged.
	 */
	public static boolean cancelUseCouponQuietly(Context context, CouponItem coupon) {
		return VipPMSCreator.getVipPMSController().cancelUseCouponQuietly(context, coupon);
	}
	
	public static boolean isCurrentUsed(CouponItem coupon) {
		return VipPMSCreator.getVipPMSController().isCurrentUsed(coupon);
	}
	
	public static void checkMayFilterCurrentUsed(Context context, UsablePMSParam usablePMSParam, CheckFilterPMSCallback checkFilterPMSCallback) {
		VipPMSCreator.getVipPMSController().checkMayFilterCurrentUsed(context, usablePMSParam, checkFilterPMSCallback);
	}

}
