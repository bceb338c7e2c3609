/*
 * Binds BaseResult's type parameter to PointDetailList, the page-of-details type, and declares
 * nothing else beyond the PREVENT_VERIFY check.
 */
package com.synerel.sdk.point.model.result;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.synerel.sdk.point.model.entity.PointDetailList;

public class PoinDetailResult extends BaseResult<PointDetailList> {
    public PoinDetailResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
