package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.CheckReBindPhoneResultInfo;

/**
 * 检查验证码解绑旧手机结果
 */
public class PostCheckReBindPhoneResult extends BaseResult<CheckReBindPhoneResultInfo> {
}
