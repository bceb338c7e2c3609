/*
 * Concrete result type for the area list: BaseResult bound to a List of AreaListResultInfo, so its
 * payload is typed as area entries.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.withdrawals.entity.AreaListResultInfo;

import java.util.List;

public class GetAreaListResult extends BaseResult<List<AreaListResultInfo>> {
    public GetAreaListResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
