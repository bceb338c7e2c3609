/*
 * Handles "category" by opening the goods category page for the numeric pageType query parameter.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.mine.controller.MineController;

import java.net.URI;

final class CategoryRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	CategoryRouteInfo(Class mClass) {
		super(mClass);
	}

	@Override
	public boolean detach(String m) {
		return m != null && m.equals(WebViewConfig.ROUTER_CATEGORY);
	}

	@Override
	public boolean call(URI routerUri, String args, Context context) {
		String pageType = WebViewConfig.getParmByName(routerUri,"pageType");
		int type;
		try {
			type = Integer.valueOf(pageType);
		} catch (NumberFormatException e) {
			// A missing or non-integer pageType, such as "abc", ends the call here: the route
			// still counts as handled but nothing opens.
			return true;
		}
		MineController.gotoGoodCatetory(context,type);
		return true;
	}
}
