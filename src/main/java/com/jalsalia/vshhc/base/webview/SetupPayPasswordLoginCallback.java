/*
 * After the login check for the pay-password route, enters the wallet through Wallet.enterWallet
 * only when the user is logged in; a not-logged-in result does nothing.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;

import com.synerel.sdk.wallet.Wallet;
import com.jalsalia.vshhc.base.helper.AccountHelper;

class SetupPayPasswordLoginCallback implements AccountHelper.AccountCallback {
    final SetupPayPasswordRouteInfo outer;
    final Context context;

    SetupPayPasswordLoginCallback(SetupPayPasswordRouteInfo outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
        if(isLogin){
            Wallet.enterWallet(context);
        }
    }
}
