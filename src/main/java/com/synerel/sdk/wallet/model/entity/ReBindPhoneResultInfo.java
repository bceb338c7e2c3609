/*
 * An empty result type for the final rebind request; it declares no fields.
 */
package com.synerel.sdk.wallet.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ReBindPhoneResultInfo {

    public ReBindPhoneResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
