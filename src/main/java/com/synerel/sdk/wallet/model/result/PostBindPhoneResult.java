package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.BindPhoneResultInfo;

/**
 * 绑定新手机返回结果
 */
public class PostBindPhoneResult extends BaseResult<BindPhoneResultInfo> {
}
