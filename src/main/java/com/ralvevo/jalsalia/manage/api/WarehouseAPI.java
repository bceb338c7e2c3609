/*
 * Fetches warehouse information by GET, sending the parameter's type and req_param values through
 * addStringParam on a fresh ParametersUtils.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.WarehouseParam;

/**
 * 获取仓库信息
 */
public class WarehouseAPI extends BaseAPI{

	public String getWarehouse(WarehouseParam warehouseParam) throws Exception {
		ParametersUtils util = new ParametersUtils(warehouseParam);
		util.addStringParam("type", warehouseParam.getType());
		util.addStringParam("req_param", warehouseParam.getReq_param());
		return doGet(util.getReqURL());
	}

}
