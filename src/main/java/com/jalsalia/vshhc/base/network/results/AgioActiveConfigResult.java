/*
 * Builds its envelope from the local BaseResponse rather than BaseResult, adding a data field of
 * type AgioActiveConfig beside code and msg.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AgioActiveConfigResult extends BaseResponse {
    public AgioActiveConfig data;

    public AgioActiveConfigResult() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
