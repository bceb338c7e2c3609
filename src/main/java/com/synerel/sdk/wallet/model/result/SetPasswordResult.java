package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 设置vip钱包支付密码结果
 */
public class SetPasswordResult extends BaseResult<Object> {
}
