/*
 * Handles "setupPayPassword" by starting the login check with SetupPayPasswordLoginCallback, which
 * opens the wallet. call returns true at once, so the route counts as handled before the login
 * result is known.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.cordova.webview.RouterConfigData;
import com.jalsalia.vshhc.base.helper.AccountHelper;

import java.net.URI;

final class SetupPayPasswordRouteInfo extends RouterConfigData.ExtraRouteClassInfo {
    SetupPayPasswordRouteInfo(Class mClass) {
        super(mClass);
    }

    public boolean detach(String m) {
        return m != null && m.equals(WebViewConfig.ROUTER_SETUP_PAY_PASSWORD);
    }

    public boolean call(URI routerUri, String args, Context context) {
        AccountHelper.getInstance().checkLogin(context, new SetupPayPasswordLoginCallback(this, context));
        return true;
    }
}
