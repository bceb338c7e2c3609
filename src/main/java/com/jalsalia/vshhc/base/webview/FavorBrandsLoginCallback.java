/*
 * Finishes the favourite-brands route once login is checked: a logged-in user is sent to the
 * followed-brands screen, otherwise nothing happens. The context kept here is the one given to the
 * route's call.
 */
package com.jalsalia.vshhc.base.webview;

import android.content.Context;
import android.content.Intent;

import com.jalsalia.vshhc.base.helper.AccountHelper;
import com.jalsalia.vshhc.mine.activity.BrandFollowedActivity;

class FavorBrandsLoginCallback implements AccountHelper.AccountCallback {
    final FavorBrandsRouteInfo outer;
    final Context context;
	FavorBrandsLoginCallback(FavorBrandsRouteInfo outer, Context context) {
		this.outer = outer;
		this.context = context;
	}

    @Override
    public void UserInfo(boolean isLogin, AccountHelper.UserInfo userInfo) {
        if(isLogin){
            Intent intent = new Intent(context, BrandFollowedActivity.class);
            context.startActivity(intent);
        }
    }
}
