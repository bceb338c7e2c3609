/*
 * Fetches the payment channels for the android app type from the /pay/get_channels endpoint
 * through an anonymous BaseApi. Hands back only the parsed data part of the reply.
 */
package com.jalsalia.sdk.middleware.service;

import android.content.Context;

import com.jalsalia.sdk.exception.JalsaLiaException;
import com.jalsalia.sdk.middleware.model.PayChannelListResult;
import com.jalsalia.sdk.rest.BaseApi;
import com.jalsalia.sdk.rest.RestResult;
import com.jalsalia.sdk.rest.JalsaliaService;

/**
 *获取支付渠道
 *
 */
public class PayChannelService extends BaseService {
	
	private Context context;
	
	public PayChannelService(Context context){
		this.context = context;
	}
	
	/**
	 * 获取支付渠道
	 * @throws JalsaLiaException
	 */
	public PayChannelListResult getPayChannel()throws JalsaLiaException {
		BaseApi api = new BaseApi() {
			@Override
			public String getService() {
				return "/pay/get_channels";
			}
		};
		api.setParam("app_type","android");
        RestResult<PayChannelListResult> restResult = JalsaliaService.getRestResult(context, api, PayChannelListResult.class);
		// The code and msg of the RestResult are not returned, only its data.
		return restResult.data;
	}
}
