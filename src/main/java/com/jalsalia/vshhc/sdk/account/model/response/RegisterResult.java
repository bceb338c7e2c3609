/*
 * Typed response for the code request and the code check; it binds BaseResult's payload to
 * CheckRegister so callback data carries the ssid.
 */
package com.jalsalia.vshhc.sdk.account.model.response;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.sdk.account.model.CheckRegister;

public class RegisterResult extends BaseResult<CheckRegister> {

    public RegisterResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
