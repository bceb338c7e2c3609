/*
 * Handles "wap" by opening the link query parameter in HHCCommonWebActivity, titled with the app
 * name. An empty or missing link opens nothing, yet the route still reports handled.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.R;

import java.net.URI;

final class WapRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	WapRouteInfo(Class mClass) {
		super(mClass);
	}

	public boolean detach(String m) {
		return m != null && m.equals(WebViewConfig.ROUTER_WAP);
	}

	public boolean call(URI routerUri, String args, Context context) {
		String link = WebViewConfig.getParmByName(routerUri, "link");
		if (!TextUtils.isEmpty(link)) {
			HHCCommonWebActivity.startCommonWebActivity(context, link, context.getString(R.string.app_name));
		}
		return true;
	}
}
