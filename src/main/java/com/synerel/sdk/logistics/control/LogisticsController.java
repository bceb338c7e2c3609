/*
 * Drives the logistics feature for callers: showLogistics opens the detail page through the
 * registered flow, and requestLogistics fetches the logistics of one order for the logged-in user.
 * A request first passes through the session module's normal login. It then builds a
 * GetLogisticsParam from the order number and the user's token and secret, and hands it to the
 * registered LogisticsManager. The protected result hooks also receive the context and parameters,
 * so subclasses can react differently.
 */
package com.synerel.sdk.logistics.control;

import android.content.Context;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.logistics.LogisticsCreator;
import com.synerel.sdk.logistics.model.request.GetLogisticsParam;
import com.synerel.sdk.module.InternalModuleRegister;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;

public class LogisticsController {

    /**
     * Action of the local broadcast sent after each successful logistics request.
     */
    public static final String REQ_LOGISTICS_ACTION = "com.synerel.cart.REQ_LOGISTICS_ACTION";

    /**
     * 显示物流页面
     * @param context 上下文环境
     * @param source 来源
     */
    public void showLogistics(Context context, String source) {
        LogisticsCreator.getLogisticsFlow().enterLogistics(context, source);
    }

    /**
     * 请求物流信息
     * @param context 上下文环境
     * @param orderSn 订单号
     * @param callback 回调
     */
    public void requestLogistics(final Context context, final String orderSn, final VipAPICallback callback) {

        // The request is only sent once the login callback delivers a user, so the caller's
        // callback is not invoked before then.
        InternalModuleRegister.getSession().startNormalLogin(context, new SessionCallback() {

            @Override
            public void callback(UserEntity user) {
                final GetLogisticsParam param = new GetLogisticsParam();
                param.ordersn = orderSn;
                param.userToken = user.getUserToken();
                param.userSecret = user.getUserSecret();
                LogisticsCreator.getLogisticsManager().requestLogistics(param, new VipAPICallback() {

                    @Override
                    public void onSuccess(Object resultObj) {
                        onRequestLogisticsSuccess(context, param, callback, resultObj);
                    }

                    @Override
                    public void onFailed(VipAPIStatus apiStatus) {
                        onRequestLogisticsFailed(context, param, callback, apiStatus);
                    }
                });
            }
        });
    }

    /**
     * 请求物流信息成功
     * @param context
     * @param param
     * @param callback
     * @param resultObj
     */
    protected void onRequestLogisticsSuccess(Context context, GetLogisticsParam param, VipAPICallback callback,
    Object resultObj) {
        // The caller's callback runs before the broadcast, so broadcast receivers are notified
        // after the caller has handled the result.
        callback.onSuccess(resultObj);

        // 发送物流请求完成的本地广播
        LocalBroadcasts.sendLocalBroadcast(REQ_LOGISTICS_ACTION);
    }

    /**
     * 请求物流信息失败
     * @param context
     * @param param
     * @param callback
     * @param apiStatus
     */
    protected void onRequestLogisticsFailed(Context context, GetLogisticsParam param, VipAPICallback callback,
    VipAPIStatus apiStatus) {
        // Failures reach only the caller; no broadcast is sent.
        callback.onFailed(apiStatus);
    }
}
