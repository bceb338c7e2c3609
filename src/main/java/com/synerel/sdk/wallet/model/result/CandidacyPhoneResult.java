package com.synerel.sdk.wallet.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.wallet.model.entity.CandidacyPhoneResultInfo;

import java.util.List;

/**
 * Class Note:
 * 获取我的所有绑定手机号码 Result
 */
public class CandidacyPhoneResult extends BaseResult<List<CandidacyPhoneResultInfo>> {
}
