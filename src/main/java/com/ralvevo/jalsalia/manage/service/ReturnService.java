/*
 * Handles order returns for a user token. returnGoods fetches the returnable goods of an order.
 * returnOrder submits a return with refund account details and the chosen goods, sizes and
 * reasons. Both send through ReturnAPI.returnOrder under different service names, log the raw
 * reply at error level, and parse it when validateMessage accepts it.
 */
package com.ralvevo.jalsalia.manage.service;

import android.util.Log;

import com.ralvevo.jalsalia.manage.api.ReturnAPI;
import com.ralvevo.jalsalia.manage.model.ReturnGoodResult;
import com.ralvevo.jalsalia.manage.model.ReturnResult;
import com.ralvevo.jalsalia.manage.param.ReturnGoodParam;
import com.ralvevo.jalsalia.manage.param.ReturnParam;
import com.jalsalia.sdk.util.JsonUtils;

public class ReturnService extends BaseService {

	public ReturnGoodResult returnGoods(String user_token, String order_sn)
			throws Exception {
		ReturnAPI api = new ReturnAPI();
		ReturnGoodParam param = new ReturnGoodParam();
		// Starts as an empty ReturnGoodResult, so a reply rejected by validateMessage yields that
		// empty object instead of null. Exceptions from the API call propagate.
		ReturnGoodResult result = new ReturnGoodResult();
		param.setUser_token(user_token);
		param.setOrder_sn(order_sn);
		param.setService("jalsalia.user.order.getReturnGoods");
		param.setFields(ReturnGoodResult.class);
		jsonData = api.returnOrder(param);
		Log.e("ReturnService", "jsonData->" + jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData,
					ReturnGoodResult.class);
		}
		return result;
	}

	public ReturnResult returnOrder(String user_token, int return_type,
			String order_sn, String name, String account, String bank_branch,
			String bank_name, String good_ids, String size_ids,
			String reason_ids) throws Exception {
		ReturnAPI api = new ReturnAPI();
		ReturnParam param = new ReturnParam();
		// As in returnGoods, a rejected reply returns this empty ReturnResult.
		ReturnResult result = new ReturnResult();
		param.setService("jalsalia.user.order.returnOrder");
		param.setFields(ReturnResult.class);
		param.setUser_token(user_token);
		param.setReturn_type(return_type);
		param.setOrder_sn(order_sn);
		param.setName(name);
		param.setAccount(account);
		param.setBank_branch(bank_branch);
		param.setBank_name(bank_name);
		// good_ids, size_ids and reason_ids are passed as the given strings; any joining of
		// several ids is up to the caller.
		param.setGood_ids(good_ids);
		param.setSize_ids(size_ids);
		param.setReason_ids(reason_ids);
		jsonData = api.returnOrder(param);
		Log.e("ReturnService", "jsonData->" + jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2Obj(jsonData,
					ReturnResult.class);
		}
		return result;
	}
}
