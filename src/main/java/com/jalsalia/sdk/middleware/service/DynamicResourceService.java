/*
 * Fetches dynamic resources for a code. A param with a fixed service name and the code goes
 * through DynamicResourceAPI, and the reply becomes a list only when validateMessage accepts it.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.DynamicResourceAPI;
import com.jalsalia.sdk.middleware.model.DynamicResourceDataResult;
import com.jalsalia.sdk.middleware.param.DynamicResourceParam;
import com.jalsalia.sdk.util.JsonUtils;

import java.util.ArrayList;

public class DynamicResourceService extends BaseService {

	private Context context;
	private DynamicResourceAPI api;
	private DynamicResourceParam param;

	public DynamicResourceService(Context context) {

		this.context = context;
	}
	public ArrayList<DynamicResourceDataResult> getDynamicResource(String code) throws Exception {

		ArrayList<DynamicResourceDataResult> dynamicResourceResult = null;
		param = new DynamicResourceParam();
		api = new DynamicResourceAPI(context);
		param.setService("jalsalia.commons.dynamicresource.get");
		param.setCode(code);

		jsonData = api.getDynamicResource(param);

		if (validateMessage(jsonData)) {
			// Parsed with parseBaseMsgJson2List, not parseJson2List; a rejected reply leaves the
			// result null.
			dynamicResourceResult = JsonUtils.parseBaseMsgJson2List(jsonData, DynamicResourceDataResult.class);

		}
		return dynamicResourceResult;
	}
}
