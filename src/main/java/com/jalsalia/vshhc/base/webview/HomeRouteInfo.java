/*
 * Handles the "home" route only for action=corp: it reads company, zoneId, zoneId1 and zoneId2
 * from the query into a CorpScheme and reopens MainActivity with that scheme in the
 * "key_intent_scheme" extra. Any other action, or a query map that cannot be built, returns false
 * so the route is not handled here.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.base.model.CorpScheme;
import com.jalsalia.vshhc.base.model.Scheme;
import com.jalsalia.vshhc.base.utils.LogUtils;
import com.jalsalia.vshhc.sale.activity.MainActivity;

import java.net.URI;
import java.util.Map;

final class HomeRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
    HomeRouteInfo(Class mClass) {
        super(mClass);
    }

    public boolean detach(String m) {
        return m != null && m.equals(WebViewConfig.ROUTER_HOME);
    }

	public boolean call(URI routerUri, String args, Context context) {
		boolean ishasroute = false;
		String action = WebViewConfig.getParmByName(routerUri, "action");
        if(!TextUtils.isEmpty(action) && action.equals("corp")){
            //handle scheme
            LogUtils.debug("WebToNativeDispatcher", "handleScheme ---> " + routerUri.toString());
            Map<String,String> schemeInfoMap = WebViewConfig.getParmListByName(routerUri);
            if(schemeInfoMap == null){
                return ishasroute;
            }
            String cmsId = schemeInfoMap.get("company");
            String brandId = schemeInfoMap.get("zoneId");
            String itemId = schemeInfoMap.get("zoneId1");
            String imageId = schemeInfoMap.get("zoneId2");
            Scheme scheme = new CorpScheme(routerUri.toString(), action, cmsId, brandId, itemId, imageId);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_scheme", scheme);
            // If MainActivity is already in the task, the activities above it are closed instead
            // of a new copy being stacked on top of them.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            context.startActivity(intent);
            ishasroute = true;
        }
        return ishasroute;
	}
    
    
}
