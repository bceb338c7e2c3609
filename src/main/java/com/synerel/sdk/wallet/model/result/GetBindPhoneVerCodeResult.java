package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.BindPhoneTokenInfo;

/**
 * GetBindPhoneVerCodeResult
 */
public class GetBindPhoneVerCodeResult extends BaseResult<BindPhoneTokenInfo> {
}
