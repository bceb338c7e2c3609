package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.PasswordVerifyParam;
import com.jalsalia.sdk.middleware.param.WalletCheckVerifyCodeParam;

/**
 * Requests of the PasswordVerify service group; each sends its param's fields as the request parameters.
 */
public class PasswordVerifyAPI extends BaseAPI {

	public PasswordVerifyAPI(Context context) {
		super(context);
	}

	public String getVerifyCode(PasswordVerifyParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String walletCheckVerifyCode(WalletCheckVerifyCodeParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
