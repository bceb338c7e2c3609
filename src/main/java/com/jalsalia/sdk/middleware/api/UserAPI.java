/*
 * Sends login, registration and account requests as GETs: ApiParams.of reflects the param's
 * non-null fields after the common parameters, getReqURL forms the URL and BaseAPI's doGet returns
 * the response String. Most methods take UserParam; only getAlipayAccessToken and getTempToken use
 * their own param classes.
 */
package com.jalsalia.sdk.middleware.api;

import android.content.Context;
import com.jalsalia.sdk.middleware.param.TempTokenParam;
import com.jalsalia.sdk.middleware.param.ThirdPartyUserParam;
import com.jalsalia.sdk.middleware.param.UserParam;

/**
 * Requests of the User service group; each sends its param's fields as the request parameters.
 */
public class UserAPI extends BaseAPI {

	public UserAPI(Context context) {
		super(context);
	}

	public String alipayLogin(UserParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String bindBlog(UserParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getAlipayAccessToken(ThirdPartyUserParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getGiftCardNum(UserParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getTempToken(TempTokenParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String getUserBaseInfo(UserParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String login(UserParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	/**
	 * loginHttps builds its request exactly as login does from the same UserParam; nothing in
	 * either method sets the two apart beyond which one is called.
	 */
	public String loginHttps(UserParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String otherAccount(UserParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	public String regist(UserParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}

	/**
	 * registHttps likewise mirrors regist in how the request is built.
	 */
	public String registHttps(UserParam param) throws Exception {
		return doGet(context, ApiParams.of(param).getReqURL());
	}
}
