/*
 * Handles "categoryGoodList" by opening the category product list for the categoryId query
 * parameter. The id goes into the url field of an ad item, which is wrapped in a list extra with
 * from set to 0, and the route is always reported handled.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.base.model.page.CategoryProductListExtra;
import com.jalsalia.vshhc.sale.activity.CategoryProductListActivity;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.net.URI;

final class CategoryGoodListRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	CategoryGoodListRouteInfo(Class mClass) {
		super(mClass);
	}

	@Override
	public boolean detach(String m) {
		return  m != null && m.equals(WebViewConfig.ROUTER_CATEGORYGOODLIST);
	}

	@Override
	public boolean call(URI routerUri, String args, Context context) {
		// This route reads a single parameter and has no failure path: without a categoryId the
		// screen still opens with whatever getParmByName returned.
		boolean ishasroute = true;
		String categoryid = WebViewConfig.getParmByName(routerUri,"categoryId");
		SalesADDataItem curSaleADData = new SalesADDataItem();
		curSaleADData.url = categoryid;
		Intent intent = new Intent(context,CategoryProductListActivity.class);
		CategoryProductListExtra<SalesADDataItem> extral = new CategoryProductListExtra<>();
		extral.object=curSaleADData;
		extral.from= 0;
		intent.putExtra("key_intent_data", extral);
		context.startActivity(intent);
		return ishasroute;
	}
}
