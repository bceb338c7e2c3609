/*
 * Handles "sizeGoodList" by opening the short-in-size product list for a category. The categoryId
 * and pictitle query values go into the url and pictitle fields of an ad item, which is passed in
 * the "key_intent_data" extra. A missing query map returns false; otherwise the route is handled.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.content.Intent;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.base.model.page.CategoryProductListExtra;
import com.jalsalia.vshhc.sale.activity.ShortInSizeProductListActivity;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.net.URI;
import java.util.Map;

final class SizeGoodListRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	SizeGoodListRouteInfo(Class mClass) {
		super(mClass);
	}

	@Override
	public boolean detach(String m) {
		return  m != null && m.equals(WebViewConfig.ROUTER_SIZEGOODLIST);
	}

	@Override
	public boolean call(URI routerUri, String args, Context context) {
		boolean ishasroute = true;
		Map<String,String> param = WebViewConfig.getParmListByName(routerUri);
		if(param == null)
		{
			return false;
		}

		String categoryid = param.get("categoryId");
		String pictitle = param.get("pictitle");

		SalesADDataItem curSaleADData = new SalesADDataItem();
		curSaleADData.url=categoryid;
		curSaleADData.pictitle=pictitle;

		Intent intent = new Intent(context,ShortInSizeProductListActivity.class);
		// Unlike the category goods list route, from is not set on this extra.
		CategoryProductListExtra<SalesADDataItem> extral = new CategoryProductListExtra<>();
		extral.object=curSaleADData;
		intent.putExtra("key_intent_data", extral);
		context.startActivity(intent);
		return ishasroute;
	}
}
