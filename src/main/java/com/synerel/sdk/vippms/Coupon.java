package com.synerel.sdk.vippms;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.vippms.control.callback.ActivateCouponCallback;
import com.synerel.sdk.vippms.model.request.GetHaitaoCouponParam;

/**
 * Static facade for the coupon part of the PMS module. Each method looks up the controller from
 * CouponCreator on every call.
 */
public class Coupon {

	private Coupon() {
	}

	/**
	 * 进入激活优惠券页面，激活结果经activateCouponCallback回传
	 */
	public static void enterActivateCoupon(Context context, ActivateCouponCallback activateCouponCallback) {
		CouponCreator.getCouponController().enterActivateCoupon(context, activateCouponCallback);
	}

	/**
	 * 激活优惠券
	 */
	public static void requestActivateCoupon(Context context, String couponSn, VipAPICallback callback) {
		CouponCreator.getCouponController().requestActivateCoupon(context, couponSn, callback);
	}

	/**
	 * 请求海淘商品可用的优惠券
	 */
	public static void requestCouponList(GetHaitaoCouponParam param, VipAPICallback callback) {
		CouponCreator.getCouponController().requestCouponList(param, callback);
	}
}
