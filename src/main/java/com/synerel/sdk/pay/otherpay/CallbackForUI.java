package com.synerel.sdk.pay.otherpay;

/**
 * 等待支付结果的界面，支付执行结束时收到回调
 */
public interface CallbackForUI {

    void onPayExecutorCallback();
}
