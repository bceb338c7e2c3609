/*
 * Concrete result type for the bank list: BaseResult bound to a List of BankListResultInfo, so its
 * payload is typed as bank entries.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.withdrawals.entity.BankListResultInfo;

import java.util.List;

public class GetBankListResult extends BaseResult<List<BankListResultInfo>> {
    public GetBankListResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
