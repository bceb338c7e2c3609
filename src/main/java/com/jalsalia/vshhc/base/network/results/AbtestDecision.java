/*
 * Holds the one integer result field for an A/B test decision; its constructor only prints
 * HackLoger's class when ClassVerifier.PREVENT_VERIFY is set.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class AbtestDecision {
    /**
     * result 服务端返回一个参数
     */
    public int result;

    public AbtestDecision() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
