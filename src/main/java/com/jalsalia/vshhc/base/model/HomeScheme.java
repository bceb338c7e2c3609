/*
 * A Scheme with one added action string, which starts null; CorpScheme extends it.
 */
package com.jalsalia.vshhc.base.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class HomeScheme extends Scheme {
    public HomeScheme() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
    public String action;
}
