package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.CheckReBindPhoneTokenInfo;

/**
 * GetCheckRebindPhoneVerCodeResult
 */
public class GetCheckRebindPhoneVerCodeResult extends BaseResult<CheckReBindPhoneTokenInfo> {
}
