/*
 * Matches product links by query rather than by route name: detach accepts m equal to "product" or
 * "produc" with a product_id present. call only reports whether product_id is present and opens
 * nothing.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.cordova.webview.RouterConfigData;

import java.net.URI;

final class ProductRouteInfo extends RouterConfigData.RouteClassInfo {
    ProductRouteInfo(Class mClass) {
        super(mClass);
    }

    public boolean detach(URI routerUri) {
    	String goodsid = WebViewConfig.getParmByName(routerUri, "product_id");
    	String m = WebViewConfig.getParmByName(routerUri, "m");
        return m!=null && (m.equals("product") || m.equals("produc"))  && goodsid!=null;
    }

	public boolean call(URI routerUri, String args, Context context) {
    	boolean ishasroute = false;
    	String goodsid = WebViewConfig.getParmByName(routerUri, "product_id");
        if(goodsid!=null){
        	ishasroute = true;
        }
        return ishasroute;
	}
}
