/*
 * Holds one bank entry, a code and a display name, and is the element type of the list inside
 * GetBankListResult.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class BankListResultInfo {
    public String bankCode; // 银行code
    public String bankName; // 银行显示名

    public BankListResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
