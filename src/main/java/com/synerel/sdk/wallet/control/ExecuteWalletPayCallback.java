/*
 * Declares two outcomes: success with the password string, or user cancellation.
 */
package com.synerel.sdk.wallet.control;

/**
 * 钱包支付流程的回调：成功时带上校验过的支付密码
 */
public interface ExecuteWalletPayCallback {

    void onPaySuccess(String payPwd);

    void onUserCanceled();
}
