/*
 * Holds a checked card's bank code and name, card code, user name and an integer money ceiling; it
 * is the payload of GetBankCardInfoResult.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CheckBankCardResultInfo {
    public String bankCode;
    public String bankName;
    public int maxMoney;
    public String bankCardCode;
    public String userName;

    public CheckBankCardResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    /**
     * Returns the bankCardCode field unchanged.
     */
    public String getMarkedBankCode() {
        return bankCardCode;
    }

    /**
     * The limit is inclusive: with maxMoney 5000, an input of 5000.0 passes and 5000.01 fails,
     * since the int is widened to double.
     */
    public boolean lessThanMaxMoney(double inputMoney) {
        return inputMoney <= maxMoney;
    }
}
