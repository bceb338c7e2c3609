package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.ReBindPhoneTokenInfo;

/**
 * GetReBindPhoneVerCodeResult
 */
public class GetReBindPhoneVerCodeResult extends BaseResult<ReBindPhoneTokenInfo> {
}
