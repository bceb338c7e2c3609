/*
 * Request parameters that carry only a userToken on top of the timestamp, appName and userSecret
 * set up by BaseRequest.
 */
package com.jalsalia.vshhc.base.network.params;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AgioDeleteParam extends BaseRequest {
    public String userToken;

    public AgioDeleteParam() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
