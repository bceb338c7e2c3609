package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.ReBindPhoneResultInfo;

/**
 * 验证码换绑新手机接口结果
 */
public class PostReBindPhoneResult extends BaseResult<ReBindPhoneResultInfo> {

}
