package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 修改vip钱包支付密码结果
 */
public class ChangePasswordResult extends BaseResult<Object> {

}
