/*
 * Request for the username-existence check; requestCheckUsername puts the mobile number into
 * userName and sends it as a GET.
 */
package com.jalsalia.vshhc.sdk.account.model.request;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;
import com.jalsalia.vshhc.base.network.params.BaseRequest;

public class CheckUsernameParam extends BaseRequest {

    public String userName;

    public CheckUsernameParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
