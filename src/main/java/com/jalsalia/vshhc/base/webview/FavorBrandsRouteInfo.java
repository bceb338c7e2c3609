/*
 * Handles "favorBrands" by running the login check with FavorBrandsLoginCallback, which opens the
 * screen. call returns true immediately, whatever the later login result.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.base.helper.AccountHelper;

import java.net.URI;

final class FavorBrandsRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	FavorBrandsRouteInfo(Class mClass) {
		super(mClass);
	}

	public boolean detach(String m) {
		return m != null && m.equals(WebViewConfig.ROUTER_FAVOR_BRANDS);
	}

	public boolean call(URI routerUri, String args, Context context) {
		AccountHelper.getInstance().checkLogin(context, new FavorBrandsLoginCallback(this, context));
		return true;
	}
}
