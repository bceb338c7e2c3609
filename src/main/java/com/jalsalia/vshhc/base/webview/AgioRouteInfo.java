/*
 * Handles the "agio" route by opening the activity screen for the brandId query value of the
 * router URI. detach picks the route by its name, and call builds the intent and always reports
 * the route as handled.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.base.model.page.AgioActExtra;
import com.jalsalia.vshhc.sale.activity.AgioActActivity;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.net.URI;

final class AgioRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	AgioRouteInfo(Class mClass) {
		super(mClass);
	}

	@Override
	public boolean detach(String m) {
		return  m != null && m.equals(WebViewConfig.ROUTER_AGIO);
	}

	@Override
	public boolean call(URI routerUri, String args, Context context) {
		String agioBrandId = WebViewConfig.getParmByName(routerUri,"brandId");
		SalesADDataItem agioItem = new SalesADDataItem();
		// The brand id travels to the screen in the ad item's url field, inside the extra stored
		// under "key_intent_data".
		agioItem.url = agioBrandId;
		Intent intent = new Intent(context, AgioActActivity.class);
		AgioActExtra extral = new AgioActExtra();
		extral.mADataItem = agioItem;
		intent.putExtra("key_intent_data", extral);
		context.startActivity(intent);
		return true;
	}
}
