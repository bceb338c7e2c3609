/*
 * Binds BaseResult to AbtestDecision, giving the response type whose payload is one
 * AbtestDecision; it adds no fields or logic of its own.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AbtestDecisionResult extends BaseResult<AbtestDecision> {
    public AbtestDecisionResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
