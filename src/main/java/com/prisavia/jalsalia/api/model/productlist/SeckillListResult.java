/*
 * Response wrapper whose payload is one SecKillListEntity, so share data and time slots arrive
 * together in a single result.
 */
package com.prisavia.jalsalia.api.model.productlist;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class SeckillListResult extends BaseResult<SecKillListEntity> {
    public SeckillListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
