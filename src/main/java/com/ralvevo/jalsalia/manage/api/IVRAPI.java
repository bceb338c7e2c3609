/*
 * Sends a bank card payment check: ivr copies six IVRParam fields into the request under the keys
 * shown and returns BaseAPI.doGet's reply text, letting any Exception pass up.
 */
package com.ralvevo.jalsalia.manage.api;

import com.ralvevo.jalsalia.manage.param.IVRParam;
import com.jalsalia.sdk.middleware.param.ParametersUtils;

/**
 * 银行卡支付校验
 */
public class IVRAPI extends BaseAPI {

	public String ivr(IVRParam param) throws Exception {
		ParametersUtils params = new ParametersUtils(param);
		// Keys here are camelCase, unlike the snake_case keys BagAPI sends.
		params.addStringParam("cardNo", param.getCardNo());
		params.addStringParam("amount", param.getAmount());
		params.addStringParam("cardHolderName", param.getCardHolderName());
		params.addStringParam("cardHolderId", param.getCardHolderId());
		params.addStringParam("value", param.getValue());
		params.addStringParam("externalRefNumber", param.getExternalRefNumber());
		return super.doGet(params.getReqURL());
	}
}
