/*
 * Looks up warehouse data for a city id through WarehouseAPI with request type 1, returning the
 * parsed WarehouseResult, or null when validateMessage rejects the reply.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.WarehouseAPI;
import com.jalsalia.sdk.middleware.model.WarehouseResult;
import com.ralvevo.jalsalia.manage.param.WarehouseParam;
import com.jalsalia.sdk.util.JsonUtils;

public class WarehouseService extends BaseService {
	
	private WarehouseAPI api;
	private WarehouseParam param;
	
	public WarehouseResult getWarehouseResult(String city_id) throws Exception {
		WarehouseResult result = null;
		param = new WarehouseParam();
		api = new WarehouseAPI();
		param.setService("platform.warehouse.get");
		param.setType(1);
		param.setReq_param(city_id);
		// The fields are taken from WarehouseResult, the class the reply is parsed into.
		param.setFields(WarehouseResult.class);
		jsonData = api.getWarehouse(param);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData, WarehouseResult.class);
		}
		return result;
	}
}
