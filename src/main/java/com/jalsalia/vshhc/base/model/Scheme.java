/*
 * Abstract Serializable base holding the url and m fields that every scheme subclass in these
 * files inherits; both start null.
 */
package com.jalsalia.vshhc.base.model;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

import java.io.Serializable;

public abstract class Scheme  implements Serializable {
    public String url;
    public String m;

    public Scheme() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }
}
