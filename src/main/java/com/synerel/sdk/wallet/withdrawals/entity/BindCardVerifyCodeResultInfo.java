/*
 * Holds two strings, checkMobileToken and tempVerify, and is the typed payload of
 * BindCardVerifyCodeResult, which is BaseResult bound to this class.
 */
package com.synerel.sdk.wallet.withdrawals.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class BindCardVerifyCodeResultInfo {
    public String checkMobileToken;
    public String tempVerify;

    public BindCardVerifyCodeResultInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
