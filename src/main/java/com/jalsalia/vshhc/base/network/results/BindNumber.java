/*
 * Serializable holder for one mobile number string, wrapped by GetBindNumberResult, with no
 * validation or formatting.
 */
package com.jalsalia.vshhc.base.network.results;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public class BindNumber implements Serializable {
    /**
     * 号码
     */
    public String mobile;

    public BindNumber() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
