/*
 * Request holding a single userName field; unlike its sibling params it extends BaseParam instead
 * of BaseRequest.
 */
package com.jalsalia.vshhc.sdk.account.model.request;

import com.synerel.sdk.api.BaseParam;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class GetBindNumberParam extends BaseParam {

    public String userName;

    public GetBindNumberParam() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
