/*
 * Handles the "coupon" route by asking AccountHelper to check login and handing the follow-up to
 * CouponLoginCallback. call returns true at once, before the login result arrives.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.base.helper.AccountHelper;

import java.net.URI;

final class CouponRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	CouponRouteInfo(Class mClass) {
		super(mClass);
	}

	public boolean detach(String m) {
		return m != null && m.equals(WebViewConfig.ROUTER_COUPON_LIST);
	}

	public boolean call(URI routerUri, String args, Context context) {
		AccountHelper.getInstance().checkLogin(context,new CouponLoginCallback(this,context));
		return true;
	}
}
