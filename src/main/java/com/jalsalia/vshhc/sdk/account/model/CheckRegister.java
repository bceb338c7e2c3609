/*
 * Serializable payload type of RegisterResult, with public code, ssid, captcha and uuid fields
 * returned by the verification-code requests and the code check.
 */
package com.jalsalia.vshhc.sdk.account.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class CheckRegister implements Serializable{
    private static final long serialVersionUID = 1L;

    public String code;
    public String ssid;
    public String captcha;
    public String uuid;

    public CheckRegister() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
