/*
 * Calls two gift-card services for a user token: each method fills a BaseParam with the service
 * name, the result class as fields and the token, builds a request URL through ParametersUtils,
 * sends a GET through BaseAPI and parses the reply only when validateMessage accepts it. The raw
 * reply is stored in the inherited jsonData field, so each call overwrites the previous one's and
 * two calls on one instance share it.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.model.GiftsListResult;
import com.jalsalia.sdk.middleware.model.GiftsResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.JsonUtils;

/**
 * The user's gift cards: activate one by its code, list them. A response that fails
 * validateMessage gives an empty result rather than null.
 */
public class GiftsService extends BaseService {

	private Context context;

	public GiftsService(Context context) {
		this.context = context;
	}

	public GiftsResult addGiftsResult(String user_token, String favourable_code) throws Exception {
		GiftsResult giftsResult = new GiftsResult();
		BaseParam param = new BaseParam();
		param.setService("jalsalia.user.favourable.add");
		param.setFields(GiftsResult.class);
		param.setUser_token(user_token);
		ParametersUtils params = new ParametersUtils(param);
		// The code travels as its own query parameter beside what BaseParam carries.
		params.addStringParam("favourable_code", favourable_code);
		jsonData = new BaseAPI(context).doGet(context, params.getReqURL());
		if (validateMessage(jsonData)) {
			giftsResult = JsonUtils.parseJson2Obj(jsonData, GiftsResult.class);
		}
		return giftsResult;
	}

	public GiftsListResult getGiftsResult(String user_token) throws Exception {
		GiftsListResult giftsResultList = new GiftsListResult();
		BaseParam param = new BaseParam();
		param.setService("jalsalia.user.giftcard.get");
		param.setFields(GiftsListResult.class);
		param.setUser_token(user_token);
		jsonData = new BaseAPI(context).doGet(context, new ParametersUtils(param).getReqURL());
		if (validateMessage(jsonData)) {
			giftsResultList = JsonUtils.parseJson2Obj(jsonData, GiftsListResult.class);
		}
		return giftsResultList;
	}
}
