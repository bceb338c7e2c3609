/*
 * Holds a channel and a campainId string, both public and null until a caller assigns them.
 */
package com.jalsalia.vshhc.base.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class ManifestMetaData {

    public String channel;
    public String campainId;

    public ManifestMetaData() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
