/*
 * Declares no fields and is the single, non-list payload of GetMobileListResult.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class MobileListResultInfo {
    public MobileListResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
