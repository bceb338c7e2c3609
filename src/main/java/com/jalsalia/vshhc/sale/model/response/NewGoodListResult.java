/*
 * Response wrapper whose BaseResult payload is a GoodListDetail, the page of goods with a total
 * and a tip list.
 */
package com.jalsalia.vshhc.sale.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class NewGoodListResult extends BaseResult<GoodListDetail> {
    public NewGoodListResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
