/*
 * An empty Binder subclass with no fields or methods of its own; its constructor sets no state.
 */
package com.jalsalia.vshhc.base.model;

import android.os.Binder;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public class CacheBean extends Binder {

    public CacheBean() {
        super();
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }


}
