/*
 * Requests the available pay channels with a GET, sending the parameter's app type under the key
 * client_type.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.PayChannelParam;

public class PayChannelAPI extends BaseAPI{

	public String getPayChannel(PayChannelParam param) throws Exception {
		ParametersUtils parameter = new ParametersUtils(param);
		parameter.addStringParam("client_type", param.getApp_type());
		return doGet(parameter.getReqURL());
	}

}
