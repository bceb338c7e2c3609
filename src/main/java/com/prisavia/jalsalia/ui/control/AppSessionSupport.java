/*
 * Replaces the default registration-terms step by opening a common web page whose URL and title
 * both come from app string resources.
 */
package com.prisavia.jalsalia.ui.control;

import android.content.Context;

import com.prisavia.jalsalia.R;
import com.synerel.sdk.cordova.Cordova;
import com.synerel.sdk.custom.DefaultSessionSupport;

public class AppSessionSupport extends DefaultSessionSupport {
	
	@Override
    public void enterRegisterProvision(Context context) {
		Cordova.startCommonWebActivity(context, context.getString(R.string.app_service_url), 
				context.getString(R.string.app_service_title));
    }

}
