/*
 * Fetches pay types from the remote service by GET, through the intermediate request URL built on
 * HTTP_SWITCH_DO_URL. Both methods use that route. getPayTypes sends the wider set of keys, while
 * getPayTyles sends only the client, token and address fields.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.common.Constants;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.PayTypeParam;

public class PayTypeAPI extends BaseAPI{

	public String getPayTyles(PayTypeParam payChannelParam) throws Exception {
		ParametersUtils paramUtils = new ParametersUtils(payChannelParam);
		paramUtils.addStringParam("client_type", payChannelParam.getClient_type());
		paramUtils.addStringParam("client_version", payChannelParam.getClient_version());
		paramUtils.addStringParam("user_token", payChannelParam.getUser_token());
		paramUtils.addStringParam("address_id", payChannelParam.getAddress_id());
		return doGet(paramUtils.getIntermediateReqURL(Constants.HTTP_SWITCH_DO_URL));
	}
	
	
	public String getPayTypes(PayTypeParam payChannelParam) throws Exception {
		ParametersUtils paramUtils = new ParametersUtils(payChannelParam);
		
		paramUtils.addStringParam("client_type", payChannelParam.getClient_type());
		paramUtils.addStringParam("client_version", payChannelParam.getClient_version());
		// system_type reuses the client_type value, so both keys carry the same text.
		paramUtils.addStringParam("system_type", payChannelParam.getClient_type());
		paramUtils.addStringParam("user_token", payChannelParam.getUser_token());
		paramUtils.addStringParam("address_id", payChannelParam.getAddress_id());
		paramUtils.addStringParam("area_id", payChannelParam.getArea_id());
		paramUtils.addStringParam("money", payChannelParam.getMoney());
		// suppliers is always sent as "0", whatever the parameter holds.
		paramUtils.addStringParam("suppliers", "0");
		return doGet(paramUtils.getIntermediateReqURL(Constants.HTTP_SWITCH_DO_URL));
	}
}
