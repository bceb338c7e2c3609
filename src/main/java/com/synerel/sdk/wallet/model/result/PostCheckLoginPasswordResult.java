package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;

/**
 * 检查登录密码结果
 */
public class PostCheckLoginPasswordResult extends BaseResult<Object> {

}
