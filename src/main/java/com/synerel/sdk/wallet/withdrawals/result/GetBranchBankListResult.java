/*
 * Concrete result type for the branch list: BaseResult bound to a List of
 * BranchBankListResultInfo, whose entries each offer keyword search.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.withdrawals.entity.BranchBankListResultInfo;

import java.util.List;

public class GetBranchBankListResult extends BaseResult<List<BranchBankListResultInfo>> {
    public GetBranchBankListResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
