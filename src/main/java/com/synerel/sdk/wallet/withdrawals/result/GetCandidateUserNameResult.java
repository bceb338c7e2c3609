/*
 * Concrete result type for the candidate user names: BaseResult bound to
 * BankCandidateUserNameResultInfo, which holds the name list and the default name.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.withdrawals.entity.BankCandidateUserNameResultInfo;

public class GetCandidateUserNameResult extends BaseResult<BankCandidateUserNameResultInfo> {
    public GetCandidateUserNameResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
