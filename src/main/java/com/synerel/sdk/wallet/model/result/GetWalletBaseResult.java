package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.WalletBaseInfo;

/**
 * 获取钱包账户信息接口的结果
 */
public class GetWalletBaseResult extends BaseResult<WalletBaseInfo> {

}
