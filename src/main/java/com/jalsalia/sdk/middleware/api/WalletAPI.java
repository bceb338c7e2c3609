/*
 * Sends wallet requests from param objects through ApiParams.of. Most go out as GETs with the
 * fields in the URL from getReqURL. Binding and password reset instead go through doPost, with the
 * URL prefix that SdkConfig gives for the param and the fields as the map from getReqURLMap.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.WalletBindParam;
import com.jalsalia.sdk.middleware.param.WalletCheckVerifyCodeParam;
import com.jalsalia.sdk.middleware.param.WalletGetParam;
import com.jalsalia.sdk.middleware.param.WalletGetPublicKeyParam;
import com.jalsalia.sdk.middleware.param.WalletGetVerifyCodeParam;
import com.jalsalia.sdk.middleware.param.WalletParam;
import com.jalsalia.sdk.middleware.param.WalletResetPasswrodParam;
import com.jalsalia.sdk.util.SdkConfig;

/**
 * Requests of the Wallet service group; each sends its param's fields as the request parameters.
 */
public class WalletAPI extends BaseAPI {

	public WalletAPI(Context context) {
		super(context);
	}

	public String wallet(WalletParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	/**
	 * The parameters travel in the map handed to doPost rather than in the URL, which carries only
	 * the prefix SdkConfig gives for this param.
	 */
	public String walletBind(WalletBindParam param) throws Exception {
		return doPost(context, SdkConfig.self().getApiUrlPrefix(param), ApiParams.of(param).getReqURLMap());
	}

	/**
	 * Same request as PasswordVerifyAPI's walletCheckVerifyCode, built from the same param class.
	 */
	public String walletCheckVerifyCode(WalletCheckVerifyCodeParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String walletGet(WalletGetParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String walletGetPublicKey(WalletGetPublicKeyParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String walletGetVerifyCode(WalletGetVerifyCodeParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String walletResetPassword(WalletResetPasswrodParam param) throws Exception {
		return doPost(context, SdkConfig.self().getApiUrlPrefix(param), ApiParams.of(param).getReqURLMap());
	}
}
