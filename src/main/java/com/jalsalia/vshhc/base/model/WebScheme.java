/*
 * A Scheme carrying one link string, set by its only constructor.
 */
package com.jalsalia.vshhc.base.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class WebScheme extends Scheme{
    public WebScheme(String link) {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
        this.link = link;
    }
    public String link;


}
