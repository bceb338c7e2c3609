/*
 * Request for the verification-code check; requestCheckRegister sets ssid and verifyCode and sends
 * it as a POST.
 */
package com.jalsalia.vshhc.sdk.account.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class CheckRegisterParam extends BaseRequest {

    public String ssid;
    public String verifyCode;

    public CheckRegisterParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
