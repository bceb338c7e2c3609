/*
 * Holds the single token returned by the check of the current mobile number; it stays null until a
 * response fills it.
 */
package com.synerel.sdk.wallet.model.entity;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CheckReBindPhoneTokenInfo {

    /**
     * 换绑手机号校验标识
     */
    public String checkMobileToken;

    public CheckReBindPhoneTokenInfo() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
