package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.WalletWithdrawStatus;

/**
 * 获取提现状态接口结果类
 */
public class GetWalletWithdrawStatusResult extends BaseResult<WalletWithdrawStatus> {

}
