/*
 * Handles the "details" and "product" route names by opening a goods detail page. The goods id
 * comes from goodsId and the brand from brand_id, or from brandId when brand_id is absent, and
 * isGift is true only for the exact text "true".
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.text.TextUtils;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.base.CpBaseDefine;
import com.jalsalia.vshhc.mine.controller.MineController;
import com.jalsalia.vshhc.sale.model.GoodList;

import java.net.URI;
import java.util.Map;

final class GoodsDetailRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
	GoodsDetailRouteInfo(Class mClass) {
		super(mClass);
	}

	public boolean detach(String m) {
		return m != null && (m.equals(WebViewConfig.ROUTER_GOODS_DETAIL) || m.equals("product"));
	}

	public boolean call(URI routerUri, String args, Context context) {
		boolean ishasroute = false;
		Map<String, String> param = WebViewConfig.getParmListByName(routerUri);
		if(param == null)
		{
			return ishasroute;
		}
		
		String goodsid = param.get("goodsId");
		String brandid = param.get("brand_id");
		String isGoods = param.get("isGift");
		boolean isGift = false;
		if(isGoods!=null && isGoods.equals("true")){
			isGift = true;
		}
		// brand_id wins when present; otherwise brandId is used, and a brand still missing becomes
		// "" so the emptiness check below can reject it.
		if(brandid == null)
		{
			if(param.containsKey("brandId")){
				brandid = param.get("brandId");
			}
			if (brandid == null)
				brandid = "";
		}
		// Any present goodsId marks the route handled, but the page opens only when goodsId and
		// brand are both non-empty; e.g. goodsId=5 with no brand returns true and opens nothing.
		if(goodsid!=null){
			if(TextUtils.isEmpty(goodsid)==false && TextUtils.isEmpty(brandid)==false) {
				GoodList goodlist = new GoodList();
				goodlist.brandId = brandid;
				goodlist.productId = goodsid;
				MineController.gotoGoodDetailPage(context, goodlist, null, MineController.PAGE_FROM_GOOD_CART, null, null, isGift, false, CpBaseDefine.PAGE_WAP);
			}
			ishasroute = true;
		}
		return ishasroute;
	}
}
