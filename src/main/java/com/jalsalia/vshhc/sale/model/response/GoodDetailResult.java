/*
 * Response wrapper typing the BaseResult payload as a single GoodDetail object; it adds nothing
 * beyond the flag-guarded constructor print.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sale.model.GoodDetail;

public class GoodDetailResult extends BaseResult<GoodDetail> {
    public GoodDetailResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
