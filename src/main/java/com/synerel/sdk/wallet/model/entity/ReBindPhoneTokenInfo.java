/*
 * Holds the single token used by the rebind request; the field stays null until assigned.
 */
package com.synerel.sdk.wallet.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ReBindPhoneTokenInfo {

    /**
     * 换绑手机号凭证标识
     */
    public String rebindMobileToken;

    public ReBindPhoneTokenInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
