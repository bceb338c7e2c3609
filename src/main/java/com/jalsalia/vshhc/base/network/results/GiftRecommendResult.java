/*
 * Response type whose BaseResult payload is one GiftRecommendInfo; it declares no fields.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GiftRecommendResult extends BaseResult<GiftRecommendInfo> {
    public GiftRecommendResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
