/*
 * Creates and registers an IWXAPI for the configured app id and sends an auth request with the
 * listed scopes. It also checks whether the client app is installed. The response comes back
 * through WXEntryActivity, not this class.
 */
package com.synerel.sdk.session.otherplatform.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.base.utils.BaseConfig;

public class WXAuth {
	Context mContext;
	private IWXAPI api;

	public WXAuth(Context context) {
		mContext = context;
		api = WXAPIFactory.createWXAPI(mContext, BaseConfig.WX_APP_ID, false);
		api.registerApp(BaseConfig.WX_APP_ID);
	}

	public boolean start() {
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message";
		req.state = "none";
		// Returns whether the request was sent, not whether the user granted access.
		return api.sendReq(req);
	}

	public static boolean isWXAppInstalled(Context context) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, BaseConfig.WX_APP_ID,
				false);
		return api.isWXAppInstalled();
	}

}
