/*
 * Response type whose payload is a boxed Long, so unboxing an absent value throws
 * NullPointerException.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.api.BaseResult;
import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ServerTimeResponse extends BaseResult<Long> {

    public ServerTimeResponse() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
