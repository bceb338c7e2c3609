/*
 * Sends a bank-card payment check for an order as one static call and returns the parsed reply.
 */
package com.ralvevo.jalsalia.manage.service;

import com.ralvevo.jalsalia.manage.api.IVRAPI;
import com.ralvevo.jalsalia.manage.model.IVRResult;
import com.ralvevo.jalsalia.manage.param.IVRParam;
import com.jalsalia.sdk.util.JsonUtils;
import com.jalsalia.sdk.util.MyLog;

public class IVRService extends BaseService {

	public static IVRResult ivr(String cardNo, double amount,
			String cardHolderName, String value, String cardHolderId,String externalRefNumber ,String user_token)throws Exception{
		IVRResult ivrResult=new IVRResult();
		IVRParam ivrParam=new IVRParam();
		IVRAPI ivrAPI=new IVRAPI();
		
		ivrParam.setService("jalsalia.shop.order.paytobankcheck");
		ivrParam.setFields(IVRResult.class);
		ivrParam.setCardNo(cardNo);
		ivrParam.setAmount(amount);
		ivrParam.setCardHolderId(cardHolderId);
		ivrParam.setCardHolderName(cardHolderName);
		ivrParam.setValue(value);
		ivrParam.setExternalRefNumber(externalRefNumber);
		ivrParam.setUser_token(user_token);
		// jsonData here is a local variable, so the inherited field keeps its old value.
		String jsonData=ivrAPI.ivr(ivrParam);
		MyLog.debug(IVRService.class, jsonData);
		// Unlike the other services, the reply is parsed with no validateMessage check, and the
		// IVRResult created above is replaced by whatever the parser returns.
		ivrResult=JsonUtils.parseJson2Obj(jsonData, IVRResult.class);
		
		return ivrResult;
	}
}
