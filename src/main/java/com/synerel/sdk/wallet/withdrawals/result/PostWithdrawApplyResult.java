/*
 * Concrete result type for a withdrawal request: BaseResult bound to WithdrawApplyResultInfo, a
 * payload class that declares no fields.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.withdrawals.entity.WithdrawApplyResultInfo;

public class PostWithdrawApplyResult extends BaseResult<WithdrawApplyResultInfo> {
    public PostWithdrawApplyResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
