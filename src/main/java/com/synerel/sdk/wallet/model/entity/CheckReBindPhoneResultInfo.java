/*
 * An empty result type for the request that checks the current number before rebinding; it holds
 * no data.
 */
package com.synerel.sdk.wallet.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CheckReBindPhoneResultInfo {

    public CheckReBindPhoneResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
