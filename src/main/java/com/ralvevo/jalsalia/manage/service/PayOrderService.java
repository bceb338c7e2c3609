/*
 * Builds the URL of an intermediate payment page for the given orders. The fields are first set on
 * a PayOrderParam, then copied as string parameters into ParametersUtils, which forms the URL
 * against Constants.HTTP_SWITCH_DO_URL.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.common.Constants;
import com.jalsalia.sdk.middleware.param.ParametersUtils;
import com.ralvevo.jalsalia.manage.param.PayOrderParam;

public class PayOrderService extends BaseService {

	/**
	 * 获取中间页的URL
	 * 
	 * @param orders
	 * @param operate
	 * @param pay_type
	 * @param bank_id
	 * @return
	 */
	public static String getPayOrderUrl(String orders, String operate,
			String pay_type, String bank_id) {
		// Returned as null if building the parameters or the URL throws; the exception is only
		// printed.
		String result = null;
		PayOrderParam parem = new PayOrderParam();
		parem.setService("platform.mobile.order.pay");
		parem.setOperate(operate);
		parem.setOrders(orders);
		parem.setPay_type(pay_type);
		parem.setBank_id(bank_id);
		// reserved always carries the fixed text {os=android}, whatever the caller passes.
		parem.setReserved("{os=android}");

		try {
			ParametersUtils params = new ParametersUtils(parem);
			params.addStringParam("operate", parem.getOperate());
			params.addStringParam("orders", parem.getOrders());
			params.addStringParam("pay_type", parem.getPay_type());
			params.addStringParam("bank_id", parem.getBank_id());
			params.addStringParam("reserved", parem.getReserved());
			result = params.getIntermediateReqURL(Constants.HTTP_SWITCH_DO_URL);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
