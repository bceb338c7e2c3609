/*
 * Sends return requests by GET. The two returnOrder overloads are chosen at compile time by
 * parameter type. ReturnParam carries the refund account and goods details, while ReturnGoodParam
 * carries only a user token and an order number.
 */
package com.ralvevo.jalsalia.manage.api;

import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.ReturnGoodParam;
import com.ralvevo.jalsalia.manage.param.ReturnParam;

/**
 * 退货
 */
public class ReturnAPI extends BaseAPI {

	public String returnOrder(ReturnParam param) throws Exception {
		ParametersUtils util = new ParametersUtils(param);
		// The account holder name, account, bank branch and bank name go into the same GET URL as
		// the goods, size and reason id fields.
		util.addStringParam("return_type", param.getReturn_type());
		util.addStringParam("order_sn", param.getOrder_sn());
		util.addStringParam("name", param.getName());
		util.addStringParam("account", param.getAccount());
		util.addStringParam("bank_branch", param.getBank_branch());
		util.addStringParam("bank_name", param.getBank_name());
		util.addStringParam("good_ids", param.getGood_ids());
		util.addStringParam("size_ids", param.getSize_ids());
		util.addStringParam("reason_ids", param.getReason_ids());
		return doGet(util.getReqURL());
		
	}
	
	public String returnOrder(ReturnGoodParam param) throws Exception {
		ParametersUtils util = new ParametersUtils(param);
		util.addParam("user_token", param.getUser_token());
		util.addStringParam("order_sn", param.getOrder_sn());
		return doGet(util.getReqURL());
	}

}
