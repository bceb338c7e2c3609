/*
 * Base for filter conditions, where each subclass reports whether it sits at its default state and
 * can reset itself to that state.
 */
package com.jalsalia.vshhc.sale.subcategory;

import com.synerel.sdk.plugin.ClassVerifier;
import com.synerel.sdk.plugin.HackLoger;

public abstract class AbstractContition {

    public AbstractContition() {
        if (ClassVerifier.PREVENT_VERIFY) {
            System.out.println(HackLoger.class);
        }
    }

    public abstract boolean isDefaultCondition();

    public abstract void setDefault();
}
