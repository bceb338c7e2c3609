/*
 * Reports a coupon activation's outcome as success, a coded failure or a network error, and
 * supplies a Context.
 */
package com.prisavia.jalsalia.purchasenew;

import android.content.Context;

import com.jalsalia.sdk.middleware.model.CouponActivation;

public interface IActiveCouponCallback {
	public void onActiveSuccess(CouponActivation couponActivation);
	public void onActiveError(int resultCode, String errorMessage);
	public void onNetworkError(String errorMessage);
	Context getContext();
}
