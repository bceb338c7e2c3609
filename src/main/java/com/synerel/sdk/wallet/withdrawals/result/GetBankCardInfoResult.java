/*
 * Concrete result type for the bank card check: BaseResult bound to CheckBankCardResultInfo,
 * giving typed access to the card details.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.withdrawals.entity.CheckBankCardResultInfo;

public class GetBankCardInfoResult extends BaseResult<CheckBankCardResultInfo> {
    public GetBankCardInfoResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
