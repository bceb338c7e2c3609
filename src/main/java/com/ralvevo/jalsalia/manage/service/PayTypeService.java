/*
 * Requests the payment methods offered to a user for a delivery address. Both methods fill a fresh
 * PayTypeParam with an Android client type, the user token and the address, send it through a new
 * PayTypeAPI, and log the raw JSON. They parse it only when validateMessage accepts it.
 * getPayTyles parses a plain list, while getPayTypes also sends money and area and takes payments
 * out of a PayTypeAndTipsListResult wrapper. Exceptions propagate to the caller.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.common.BaseApplication;
import com.ralvevo.jalsalia.manage.api.PayTypeAPI;
import com.ralvevo.jalsalia.manage.model.PayTypeAndTipsListResult;
import com.ralvevo.jalsalia.manage.model.PayTypeResult;
import com.ralvevo.jalsalia.manage.param.PayTypeParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

import java.util.ArrayList;
import java.util.List;

public class PayTypeService extends BaseService {

	private PayTypeAPI api;
	private PayTypeParam parem;

	/**
	 * 获取不同购物州的默认付款方式
	 * 
	 * @param user_token
	 * @param address_id
	 * @return
	 * @throws Exception
	 */
	public ArrayList<PayTypeResult> getPayTyles(String user_token,
			String address_id) throws Exception {
		ArrayList<PayTypeResult> result = null;
		api = new PayTypeAPI();
		parem = new PayTypeParam();
		parem.setService("platform.paytype.get");
		parem.setClient_type("android");
		// The client version is a fixed literal here, whereas getPayTypes sends the application's
		// MOBILE_CHANNEL_CODE.
		parem.setClient_version("0.0.1.1");
		parem.setUser_token(user_token);
		parem.setAddress_id(address_id);
		jsonData = api.getPayTyles(parem);
		MyLog.debug(getClass(), jsonData);
		if (validateMessage(jsonData)) {
			result = JsonUtils.parseJson2List(
					jsonData, PayTypeResult.class);
		}
		return result;
	}

	/**
	 * 获取不同购物州的默认付款方式
	 * 
	 * @param user_token
	 * @param address_id
	 * @return
	 * @throws Exception
	 */
	public List<PayTypeResult> getPayTypes(String user_token, double money,
			String address_id, String area_id) throws Exception {
		List<PayTypeResult> list = null;
		api = new PayTypeAPI();
		parem = new PayTypeParam();
		parem.setService("mobile.pay.paymentandpaytips.get");
		parem.setClient_type("android");
		parem.setClient_version(BaseApplication.getInstance().MOBILE_CHANNEL_CODE);
		parem.setUser_token(user_token);
		parem.setAddress_id(address_id);
		parem.setArea_id(area_id);
		// money is sent in its double string form, e.g. 99.5 becomes "99.5" and 100 becomes
		// "100.0".
		parem.setMoney(String.valueOf(money));

		jsonData = api.getPayTypes(parem);
		MyLog.debug(getClass(), jsonData);
		if (validateMessage(jsonData)) {
			PayTypeAndTipsListResult r = JsonUtils.parseJson2Obj(jsonData,
					PayTypeAndTipsListResult.class);
			// The list is taken only when code equals 1 and both data and payments are present.
			// Otherwise null is returned, as it is when validation fails.
			if (r != null && r.code == 1 && r.data != null
					&& r.data.payments != null) {
				list = r.data.payments;
			}
		}
		return list;
	}

}
