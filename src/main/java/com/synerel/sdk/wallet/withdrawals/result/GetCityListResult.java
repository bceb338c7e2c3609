/*
 * Concrete result type for the city list: BaseResult bound to a List of CityListResultInfo, so its
 * payload is typed as city entries.
 */
package com.synerel.sdk.wallet.withdrawals.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.wallet.withdrawals.entity.CityListResultInfo;

import java.util.List;

public class GetCityListResult extends BaseResult<List<CityListResultInfo>> {
    public GetCityListResult() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
