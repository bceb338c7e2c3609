/*
 * Sends each return operation to one APIConfig endpoint through AQueryCallbackUtil, choosing GET
 * for queries and POST for commit and cancel. Each call names the result class expected for that
 * response, and the caller's callback is passed through without being wrapped, so all success and
 * failure handling stays with the caller.
 */
package com.synerel.sdk.returngoods.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.CommonNullDataResult;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.returngoods.model.request.CancelReturnParam;
import com.synerel.sdk.returngoods.model.request.CommitReturnParam;
import com.synerel.sdk.returngoods.model.request.GetReturnDetailParam;
import com.synerel.sdk.returngoods.model.request.GetReturnGoodsParam;
import com.synerel.sdk.returngoods.model.request.ReturnOrderPreviewParam;
import com.synerel.sdk.returngoods.model.result.CommitReturnResult;
import com.synerel.sdk.returngoods.model.result.GetCancelOrderReturnMoneyResult;
import com.synerel.sdk.returngoods.model.result.GetReturnDetailResult;
import com.synerel.sdk.returngoods.model.result.GetReturnGoodsResult;
import com.synerel.sdk.returngoods.model.result.GetReturnOrderPreviewResult;

public class ReturnManager {

	public void requestReturnGoodsList(GetReturnGoodsParam param, VipAPICallback callBack) {
		AQueryCallbackUtil.get(APIConfig.GET_BACKGOODS_AND_REASON, param, GetReturnGoodsResult.class, callBack);
	}
	
	public void commitReturn(CommitReturnParam param, VipAPICallback callBack) {
		AQueryCallbackUtil.post(APIConfig.POST_RETURN, param, CommitReturnResult.class, callBack);
	}
	/**
	 * The preview request is the only one here that takes a ReturnOrderPreviewParam;
	 * ReturnController does not call it.
	 */
	public void getReturnOrderPreview(ReturnOrderPreviewParam param, VipAPICallback callback) {
		AQueryCallbackUtil.get(APIConfig.GET_BACKGOODS_PREVIEW, param, GetReturnOrderPreviewResult.class, callback);
	}
	
	public void getReturnDetail(GetReturnDetailParam param, VipAPICallback callBack){
		AQueryCallbackUtil.get(APIConfig.GET_RETURN_DETAIL, param, GetReturnDetailResult.class, callBack);
	}

	public void requestCancelReturn(CancelReturnParam param, VipAPICallback callBack) {
		// The cancel response is expected as CommonNullDataResult.
		AQueryCallbackUtil.post(APIConfig.POST_CANCEL_RETURN, param, CommonNullDataResult.class, callBack);
	}


	public void requestCancelOrderReturnMoney(GetReturnDetailParam param, VipAPICallback cb) {
		// This request takes a GetReturnDetailParam, the same param type as the detail request.
		AQueryCallbackUtil.get(APIConfig.PGET_CANCEL_RETURN_MONEY, param, GetCancelOrderReturnMoneyResult.class, cb);
	}
}
