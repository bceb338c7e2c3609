/*
 * A Serializable record of one version entry, with device, version, upgrade, features and time
 * kept as public strings that start null.
 */
package com.jalsalia.vshhc.base.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

/**
 * 版本
 */
public class Version implements Serializable {
    /**
     * Fixed at 1, so serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String device;

    public String version;

    public String upgrade;

    public String features;

    public String time;

    public Version() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
