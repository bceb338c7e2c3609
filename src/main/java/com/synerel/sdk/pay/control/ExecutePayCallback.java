package com.synerel.sdk.pay.control;

import com.synerel.sdk.api.VipAPIStatus;

/**
 * 支付结果回调；payByOtherways表示是否改用了其他支付方式
 */
public interface ExecutePayCallback {

    void onPaySuccess();

    void onPayFailed(VipAPIStatus error, boolean payByOtherways);

    void onUserCanceled(boolean payByOtherways);
}
