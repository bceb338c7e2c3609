/*
 * Base of the share request parameters. Every instance gets the configured API key, and it copies
 * the session user's token and secret only when both are non-empty, so a half-filled session sets
 * neither.
 */
package com.jalsalia.purchase.shareagent.model.request;

import android.text.TextUtils;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.base.utils.VipAPISecret;
import com.synerel.sdk.session.Session;
import com.jalsalia.purchase.shareagent.ShareConfig;

public class ShareBaseParam extends BaseParam{
	
	@VipAPISecret
	public String userSecret;
	
	public ShareBaseParam() {
		super();
		this.apiKey = ShareConfig.API_KEY;
		if (!TextUtils.isEmpty(Session.getUserEntity().getUserToken()) && !TextUtils.isEmpty(Session.getUserEntity().getUserSecret())) {
			this.userToken = Session.getUserEntity().userToken;
			this.userSecret = Session.getUserEntity().getUserSecret();
		}
	}

}
