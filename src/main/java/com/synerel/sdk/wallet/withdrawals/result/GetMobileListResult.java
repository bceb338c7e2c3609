/*
 * Concrete result type for the mobile list: BaseResult bound to a single MobileListResultInfo, not
 * a List like the other list results.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.withdrawals.entity.MobileListResultInfo;

public class GetMobileListResult extends BaseResult<MobileListResultInfo> {
    public GetMobileListResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
