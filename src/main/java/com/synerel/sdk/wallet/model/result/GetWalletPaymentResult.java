package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.WalletPaymentInfo;

/**
 * 钱包支付接口结果类
 */
public class GetWalletPaymentResult extends BaseResult<WalletPaymentInfo> {

}
