/*
 * Asks for the status of one withdrawal by the record id it returned.
 */
package com.synerel.sdk.wallet.model.request;

import com.synerel.sdk.api.VipBaseSecretParam;

/**
 * 获取提现的状态接口参数
 */
public class GetWalletWithdrawStatusParam extends VipBaseSecretParam {

    public String id; // 提现返回的记录ID，必填
}
