/*
 * Handles the "brandGoodsList" route by opening a brand's product list. The brand store sn and a
 * favourite flag come from the URI query map, and when no map can be built the route returns false
 * so it is not treated as handled.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.net.URI;
import java.util.Map;

final class BrandGoodsListRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	BrandGoodsListRouteInfo(Class mClass) {
		super(mClass);
	}

	@Override
	public boolean detach(String m) {
		return  m != null && m.equals(WebViewConfig.ROUTER_BRANDGOODSLIST);
	}

	@Override
	public boolean call(URI routerUri, String args, Context context) {
		boolean ishasroute = true;
		Map<String,String> param = WebViewConfig.getParmListByName(routerUri);
		if(param == null)
		{
			return false;
		}

		String brandsn = param.get("brandStoreSn");
		String bransFav = param.get("brandFav");
		// Boolean.valueOf is true only for "true", ignoring case, so a missing or any other value
		// gives false.
		boolean isFav = Boolean.valueOf(bransFav);
		SalesADDataItem curSaleADData = new SalesADDataItem();
		curSaleADData.url = brandsn;
		MineController.goToProductList(context,curSaleADData,true,isFav);
		return ishasroute;
	}
}
