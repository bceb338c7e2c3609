/*
 * Sends the logistics request through AQueryCallbackUtil to APIConfig.GET_LOGISTICS and reduces
 * the result to a single Logistics entry before calling the caller's callback. The protected
 * success and failure hooks sit between the network callback and the caller's callback, so
 * subclasses can change that reduction.
 */
package com.synerel.sdk.logistics.control;

import com.synerel.sdk.api.APIConfig;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.logistics.model.entity.Logistics;
import com.synerel.sdk.logistics.model.request.GetLogisticsParam;
import com.synerel.sdk.logistics.model.result.LogisticsResult;

import java.util.List;

public class LogisticsManager {

    /**
     * 请求物流信息
     * @param param 参数
     * @param callback 回调
     */
    public void requestLogistics(final GetLogisticsParam param, final VipAPICallback callback) {

        AQueryCallbackUtil.get(APIConfig.GET_LOGISTICS, param, LogisticsResult.class, new VipAPICallback() {

            @Override
            public void onSuccess(Object resultObj) {
                onRequestLogisticsSuccess(param, callback, resultObj);
            }

            @Override
            public void onFailed(VipAPIStatus apiStatus) {
                onRequestLogisticsFailed(param, callback, apiStatus);
            }
        });
    }

    /**
     * 请求物流信息成功
     * @param param
     * @param callback
     * @param resultObj
     */
    protected void onRequestLogisticsSuccess(GetLogisticsParam param, VipAPICallback callback, Object resultObj) {
        // Only the first element is kept: a list of three entries yields the first, while a null
        // or empty result yields null, which still goes to onSuccess rather than onFailed.
        Logistics logistics = null;
        // resultObj must be a List of Logistics; any other type makes the cast throw
        // ClassCastException.
        if (resultObj != null && !((List<Logistics>) resultObj).isEmpty()) {
            logistics = ((List<Logistics>) resultObj).get(0);
        }
        callback.onSuccess(logistics);
    }

    /**
     * 请求物流信息失败
     * @param param
     * @param callback
     * @param apiStatus
     */
    protected void onRequestLogisticsFailed(GetLogisticsParam param, VipAPICallback callback, VipAPIStatus apiStatus) {
        // The original status is passed through unchanged.
        callback.onFailed(apiStatus);
    }
}
