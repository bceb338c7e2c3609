/*
 * Request parameters holding username, password, appKey and source strings as public fields, plus
 * the shared fields from BaseRequest.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ThirdAcctBindParam extends BaseRequest{
    public String username;
    public String password;
    public String appKey;
    public String source;

    public ThirdAcctBindParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
