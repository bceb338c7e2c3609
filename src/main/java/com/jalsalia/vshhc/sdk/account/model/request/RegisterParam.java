/*
 * Request for a verification code; requestRegister fills only mobile, while registerDoSecureCheck
 * also fills captcha and uuid for the same endpoint.
 */
package com.jalsalia.vshhc.sdk.account.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class RegisterParam extends BaseRequest {

    public String mobile;
    public String captcha;
    public String uuid;

    public RegisterParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
