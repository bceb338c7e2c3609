/*
 * Withdrawal request holding the amount as a double and a password.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.BaseParam;

/**
 * Class Note:
 * 提现的请求参数
 */
public class WithdrawDespositRequest extends BaseParam {
    public double money;
    public String password;
}
