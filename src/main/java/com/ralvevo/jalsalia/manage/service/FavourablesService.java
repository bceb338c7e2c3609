/*
 * Sends favourable requests for a user identified by login id and token. Replies accepted by
 * validateMessage are parsed into result models, and every raw reply is logged.
 */
package com.ralvevo.jalsalia.manage.service;

import android.util.Log;

import com.ralvevo.jalsalia.manage.api.FavourablesAPI;
import com.jalsalia.sdk.middleware.model.FavourablesListResult;
import com.ralvevo.jalsalia.manage.model.FavourablesResult;
import com.ralvevo.jalsalia.manage.param.FavourablesListParam;
import com.ralvevo.jalsalia.manage.param.FavourablesParam;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.ArrayList;

public class FavourablesService extends BaseService {

	private FavourablesAPI api;
	private FavourablesParam param;
	private FavourablesListParam paramList;

	public FavourablesResult addFavourablesResult(String login_id,
			String user_token, String favourable_code) throws Exception {
		// Starts from an empty FavourablesResult, so a rejected reply returns that empty object
		// rather than null.
		FavourablesResult favourablesResult = new FavourablesResult();
		api = new FavourablesAPI();
		param = new FavourablesParam();
		param.setService("jalsalia.user.favourable.add");
		param.setFields(FavourablesResult.class);
		param.setUser_token(user_token);
		param.setLogin_id(login_id);
		param.setFavourable_code(favourable_code);

		// The api and param fields are replaced on every call, so their values are never carried
		// over between calls.
		jsonData = api.addFavourablesAPI(param);
		if (validateMessage(jsonData)) {
			favourablesResult = JsonUtils.parseJson2Obj(
					jsonData, FavourablesResult.class);

		}
		Log.e("FavourablesResult", "favourablesResult->" + jsonData);

		return favourablesResult;
	}

	public ArrayList<FavourablesListResult> getFavourablesResult(
			String login_id, String user_token) throws Exception {
		// Starts from an empty list, so a rejected reply, including "[]", returns an empty list
		// rather than null.
		ArrayList<FavourablesListResult> favourablesResultList = new ArrayList<FavourablesListResult>();
		api = new FavourablesAPI();
		paramList = new FavourablesListParam();
		paramList.setService("jalsalia.user.favourables.get");
		paramList.setFields(FavourablesListResult.class);
		paramList.setUser_token(user_token);
		paramList.setLogin_id(login_id);
		jsonData = api.getFavourablesAPI(paramList);
		if (validateMessage(jsonData)) {
			favourablesResultList = JsonUtils
					.parseJson2List(jsonData, FavourablesListResult.class);
		}
		// String concatenation turns a null reply into "null", so logging never fails on it.
		Log.e("FavourablesResult", "favourablesResultList->" + jsonData);
		return favourablesResultList;
	}
}
