/*
 * Handles "fastOrderAdd" by building a FastOrdersInfo from the URI query and going straight to
 * checkout. brandId, productId, sizeId and sizeNum fill the order, and configureId, groupId, actNo
 * and buyType are optional and passed through as found. A missing query map returns false.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.checkout.Checkout;
import com.synerel.sdk.checkout.model.FastOrdersInfo;
import com.synerel.sdk.cordova.webview.RouterConfigData;

import java.net.URI;
import java.util.Map;

final class FastOrderAddRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
    FastOrderAddRouteInfo(Class mClass) {
        super(mClass);
    }

    public boolean detach(String m) {
        return m != null && m.equals(WebViewConfig.ROUTE_FAST_ORDER_ADD);
    }

    public boolean call(URI routerUri, String args, Context context) {
        Map<String,String> param = WebViewConfig.getParmListByName(routerUri);
        if(param == null)
        {
            return false;
        }
        String brandId = param.get("brandId");
        String productId = param.get("productId");
        String sizeId = param.get("sizeId");
        String sizeNum = param.get("sizeNum");
        String configureId = param.get("configureId");//可选
        String groupId = param.get("groupId");//可选
        String actNo = param.get("actNo");//可选
        String buyType = param.get("buyType");//可选
        FastOrdersInfo ordersInfo = new FastOrdersInfo ();
        ordersInfo.goods = productId;
        ordersInfo.brandId = brandId;
        ordersInfo.sizeId = sizeId;
        try {
            // A missing or non-numeric sizeNum falls back to a quantity of 1; e.g. "3" gives 3,
            // "x" gives 1.
            ordersInfo.goodsNum = Integer.valueOf(sizeNum);
        }catch (Exception e){
            ordersInfo.goodsNum = 1;
        }
        // buyType "1" selects checkout type 2; anything else, including null, selects 0.
        ordersInfo.checkoutType = "1".equals(buyType) ? 2 : 0;
        ordersInfo.buyType = buyType;
        ordersInfo.actNo = actNo;
        ordersInfo.groupId = groupId;
        ordersInfo.configureId = configureId;
        Checkout.gotoCheckout(context,ordersInfo);
        return true;
    }
}
