/*
 * Concrete result type for the bind-card verify code call: BaseResult bound to
 * BindCardVerifyCodeResultInfo, so its payload is typed with the token fields.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.withdrawals.entity.BindCardVerifyCodeResultInfo;

public class BindCardVerifyCodeResult extends BaseResult<BindCardVerifyCodeResultInfo> {
    public BindCardVerifyCodeResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
