/*
 * Matches user links by the URI authority "user" and picks the session flow by path: /login and
 * /resetpw both enter normal login, and /register enters registration. Any other path returns
 * false.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.synerel.sdk.custom.SessionCreator;

import java.net.URI;

 final class UserRouteInfo extends RouterConfigData.RouteClassInfo {
     UserRouteInfo(Class mClass) {
        super(mClass);
    }

     public boolean detach(URI routerUri) {
        return routerUri.getAuthority().equals(WebViewConfig.ROUTER_USER);
    }

	public boolean call(URI routerUri, String args, Context context) {
		boolean ishasroute = false;
        if(routerUri.getPath().equals(WebViewConfig.ROUTER_USER_LOGIN)){
        	SessionCreator.getSessionFlow().enterNormalLogin(context);
        	ishasroute = true;
        }else if(routerUri.getPath().equals(WebViewConfig.ROUTER_USER_REG)){
			SessionCreator.getSessionFlow().enterRegister(context);
        	ishasroute = true;
        }else if(routerUri.getPath().equals(WebViewConfig.ROUTER_USER_RSTPW)){
			// /resetpw opens the same normal login flow as /login.
			SessionCreator.getSessionFlow().enterNormalLogin(context);
        	ishasroute = true;
        }
        return ishasroute;
	}
    
    
    
}
