/*
 * Holds one area entry, pairing an areaCode with its areaName; GetAreaListResult carries a List of
 * these as its typed payload.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AreaListResultInfo {
    public String areaCode;
    public String areaName;

    public AreaListResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
