/*
 * Fetches the Android payment-channel list: fixed app type and service name go into a
 * PayChannelParam, PayChannelAPI sends it, and the reply is parsed into a PayChannelListResult
 * once validateMessage accepts it.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.PayChannelAPI;
import com.ralvevo.jalsalia.manage.model.PayChannelListResult;
import com.ralvevo.jalsalia.manage.param.PayChannelParam;
import com.jalsalia.sdk.util.JsonUtils;

public class PayChannelService extends BaseService {

	private PayChannelAPI api;
	private PayChannelParam parem;

	/**
	 * 获取支付通道列表
	 * @return
	 */
	public PayChannelListResult getPayChannel() {
		// Stays null when validation fails or when any exception is caught and printed.
		PayChannelListResult result = null;
		api = new PayChannelAPI();
		parem = new PayChannelParam();
		parem.setApp_type("android");
		parem.setService("mobile.pay.channel.get");
		try {
			jsonData = api.getPayChannel(parem);
			if (validateMessage(jsonData)) {
				result = JsonUtils.parseJson2Obj(
						jsonData, PayChannelListResult.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
