/*
 * Handles the "personalCenter" route by opening MineActivity directly, with no login check and no
 * query parameters; call always reports the route as handled.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.mine.activity.MineActivity;

import java.net.URI;

/**
 * 个人中心路由处理
 */
final class PersonalCenterRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	PersonalCenterRouteInfo(Class mClass) {
		super(mClass);
	}

	public boolean detach(String m) {
		return m != null && m.equals(WebViewConfig.ROUTER_USER_CENTER);
	}

	public boolean call(URI routerUri, String args, Context context) {
		Intent intent = new Intent(context, MineActivity.class);
		context.startActivity(intent);
		return true;
	}
}
