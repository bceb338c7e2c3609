/*
 * Two warehouse queries in two request styles. getWarehouseResult builds a service-name GET
 * through BaseParam, ParametersUtils and BaseAPI and checks the reply with validateMessage.
 * getAcrossWarehouse sends a parameterless REST request through JalsaliaService.getObj without
 * that check.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.middleware.api.BaseAPI;
import com.jalsalia.sdk.middleware.model.AcrossWarehouseResult;
import com.jalsalia.sdk.middleware.model.WarehouseResult;
import com.jalsalia.sdk.middleware.param.BaseParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.JalsaliaService;
import com.jalsalia.sdk.util.JsonUtils;

/**
 * Warehouses: the one that serves a city, and which warehouses may ship across to others.
 */
public class WarehouseService extends BaseService {

	private Context context;

	public WarehouseService(Context context) {
		this.context = context;
	}

	public WarehouseResult getWarehouseResult(String city_id) throws Exception {
		WarehouseResult result = null;
		BaseParam param = new BaseParam();
		param.setService("platform.warehouse.get");
		param.setFields(WarehouseResult.class);
		ParametersUtils params = new ParametersUtils(param);
		// The city id travels as req_param next to a fixed type value of 1.
		params.addStringParam("type", 1);
		params.addStringParam("req_param", city_id);
		jsonData = new BaseAPI(context).doGet(context, params.getReqURL());
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, WarehouseResult.class);
		}
		// Null when validateMessage rejects the reply or parseJson2Obj cannot read it.
		return result;
	}

	/**
	 * No validateMessage step runs here; the result rests on how JalsaliaService.getObj handles
	 * the reply.
	 */
	public AcrossWarehouseResult getAcrossWarehouse() throws Exception {
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/warehouse/across/get";
			}
		};
		return JalsaliaService.getObj(context, api, AcrossWarehouseResult.class);
	}
}
