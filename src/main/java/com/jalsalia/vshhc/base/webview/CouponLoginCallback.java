/*
 * Completes the coupon route after the login check: only a logged-in result calls VipPMS.enterPMS
 * with the saved context, and a not-logged-in result does nothing.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.vippms.VipPMS;
import com.jalsalia.vshhc.base.helper.AccountHelper;

class CouponLoginCallback implements AccountHelper.AccountCallback {
    final CouponRouteInfo outer;
    final Context    context;

    CouponLoginCallback(CouponRouteInfo outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

	@Override
	public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
		if (isLogin) {
			VipPMS.enterPMS(context);
		}
	}
}
