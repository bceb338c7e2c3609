/*
 * Handles "goodsList" by opening a goods list page for a brand. The brandId query value, or ""
 * when missing or empty, goes into the ad item's url, and origin_id gives the page type.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.SalesADDataItem;

import java.net.URI;
import java.util.Map;

final class GoodsListRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	GoodsListRouteInfo(Class mClass) {
		super(mClass);
	}

	public boolean detach(String m) {
		return m != null && m.equals(WebViewConfig.ROUTER_GOODS_LIST);
	}

	public boolean call(URI routerUri, String args, Context context) {
		boolean ishasroute = false;
		Map<String, String> param = WebViewConfig.getParmListByName(routerUri);
		if (param == null)
			return ishasroute;

		String brandid = param.get("brandId");
		String pageType = param.get("origin_id");

		String brandidStr = "";
		if (!TextUtils.isEmpty(brandid)) {
			brandidStr = brandid;
		}

		SalesADDataItem curSaleADData = new SalesADDataItem();
		curSaleADData.url = brandidStr;
		// pageid stays 0 when origin_id is missing or not an integer; parseInt throws for both and
		// the exception is only printed.
		int pageid = 0;
		try {
			pageid = Integer.parseInt(pageType);
		} catch (Exception E) {
			E.printStackTrace();
		}
		MineController.gotoGoodListPage(context, curSaleADData, pageid, null);
		return true;
	}
}
