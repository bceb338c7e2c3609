/*
 * Adds a public userSecret string to BaseParam and marks it with the VipAPISecret annotation, so
 * code that looks for that annotation can find the field.
 */
package com.synerel.sdk.api;

import com.synerel.sdk.base.utils.VipAPISecret;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class VipBaseSecretParam extends BaseParam {

    @VipAPISecret
    public String userSecret;

    public VipBaseSecretParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
