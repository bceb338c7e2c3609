/*
 * Sends one request carrying area_id through BaseAPI's default GET and returns the trimmed
 * response text.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.AreadeliveryParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

public class AreadeliveryAPI extends BaseAPI{
	
	/**
	 * Returns areadeliveryParam 
	 * @param areadeliveryParam
	 * @return
	 * @throws Exception
	 */
	public String checkAreadelivery(AreadeliveryParam areadeliveryParam) throws Exception {
		ParametersUtils params = new ParametersUtils(areadeliveryParam);
		params.addStringParam("area_id", areadeliveryParam.getArea_id());
		return super.doGet(params.getReqURL());
	}

}
