/*
 * Fetches a user's vouchers with the service-name request style. BaseParam names the service, the
 * result class for its field list and the user token; ParametersUtils adds login_id and builds the
 * GET URL; BaseAPI sends it. The body lands in jsonData, a field inherited from BaseService, so
 * each call replaces the previous response held there.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.model.FavourablesListResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.ArrayList;

/**
 * The user's vouchers (代金券). A response that fails validateMessage gives an empty list.
 */
public class FavourablesService extends BaseService {

	private Context context;

	public FavourablesService(Context context) {
		this.context = context;
	}

	public ArrayList<FavourablesListResult> getFavourablesResult(String login_id, String user_token) throws Exception {
		ArrayList<FavourablesListResult> favourablesResultList = new ArrayList<FavourablesListResult>();
		BaseParam param = new BaseParam();
		param.setService("jalsalia.user.favourables.get");
		param.setFields(FavourablesListResult.class);
		param.setUser_token(user_token);
		ParametersUtils params = new ParametersUtils(param);
		params.addStringParam("login_id", login_id);
		jsonData = new BaseAPI(context).doGet(context, params.getReqURL());
		if (validateMessage(jsonData)) {
			// The body must be a JSON array: an empty body gives an empty list, and anything else
			// throws JSONException out of this method.
			favourablesResultList = JsonUtils.parseJson2List(jsonData, FavourablesListResult.class);
		}
		return favourablesResultList;
	}
}
