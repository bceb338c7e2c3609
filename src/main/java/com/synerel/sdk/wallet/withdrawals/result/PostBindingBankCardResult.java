/*
 * Concrete result type for binding a bank card: BaseResult bound to BindBankCardResultInfo, a
 * payload class that declares no fields.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.withdrawals.entity.BindBankCardResultInfo;

public class PostBindingBankCardResult extends BaseResult<BindBankCardResultInfo> {
    public PostBindingBankCardResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
